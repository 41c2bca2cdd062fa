// Stand-in for the bundled game's screen: the game is not part of this project.
package helgi.flappybirdgame;

import android.app.Activity;

public class FlappyBirdGame extends Activity {
}
