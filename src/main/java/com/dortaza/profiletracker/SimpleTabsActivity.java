/*
 * Main tabbed screen. onCreate reads the purchase flag, the terms flag and the coin total as
 * strings from the shared preferences file, wires the coin, game and continue controls, and builds
 * the three-tab pager half a second later. On first launch it shows a signup bonus dialog and
 * clears the flag, and back opens an exit confirmation. Each onResume folds the game score left in
 * GameData into the stored coin total, then zeroes it.
 */
package com.dortaza.profiletracker;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.b.m;
import android.support.v4.b.r;
import android.support.v4.b.v;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortaza.profiletracker.fragment.ContactsFragment;
import com.dortaza.profiletracker.fragment.VisitedByYouFragment;
import com.dortaza.profiletracker.fragment.VisitorsFragment;
import com.google.android.gms.ads.AdView;

import helgi.flappybirdgame.FlappyBirdGame;
import helgi.flappybirdgame.GameData;

import java.util.ArrayList;
import java.util.List;

public class SimpleTabsActivity extends android.support.v7.a.d {

    private ViewPager viewPager;

    ImageView gameButton;
    TextView coinsText;
    TextView continueButton, termsButton, policyButton;
    String totalCoinsText = "";
    /**
     * totalCoins is "" when no total is stored, which makes onResume skip crediting. The two flags
     * count as set only when equal to "1", ignoring case.
     */
    String totalCoins, purchaseValue = "", termsAccepted = "";
    RelativeLayout termsLayout, mainLayout;

    /**
     * Static, so every instance shares it; it is reset to 0 before each game launch.
     */
    public static int playCount = 0;
    ImageView coinsIcon;
    Dialog exitDialog;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_tabs);

        // All three reads use the same preferences file. The values are read once here and not
        // refreshed while the activity lives, except totalCoins, which onResume updates.
        SharedPreferences shared_purchase = getSharedPreferences(TrackerHelper.prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor_purchase = shared_purchase.edit();
        purchaseValue = shared_purchase.getString("purchase_value", "");
        System.out.println("purchase_value>>>" + purchaseValue);

        SharedPreferences shared_t_c = getSharedPreferences(TrackerHelper.prefsName, Context.MODE_PRIVATE);
        termsAccepted = shared_t_c.getString("tc_value", "");
        System.out.println("tc_value>>>" + termsAccepted);


        SharedPreferences share_total_coins = getSharedPreferences(TrackerHelper.prefsName, Context.MODE_PRIVATE);
        totalCoins = share_total_coins.getString("save_total_coins", "");
        System.out.println("save_total_coins>>>>>>" + totalCoins);

        mainLayout = (RelativeLayout) findViewById(R.id.relayyout);

        gameButton = (ImageView) findViewById(R.id.game_btn);
        gameButton.setVisibility(View.INVISIBLE);
        coinsText = (TextView) findViewById(R.id.gold_coin);
        coinsIcon = (ImageView) findViewById(R.id.imageViewCoins);
        // Shows the stored text as is, so with nothing stored the label reads "Coins : ".
        coinsText.setText("Coins : " + totalCoins);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        termsLayout = (RelativeLayout) findViewById(R.id.tandc_layout);
        termsButton = (TextView) findViewById(R.id.t_c_btn);
        policyButton = (TextView) findViewById(R.id.policy_btn);
        continueButton = (TextView) findViewById(R.id.continue_textView);
        termsButton.setPaintFlags(termsButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        policyButton.setPaintFlags(policyButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        if (termsAccepted.equalsIgnoreCase("1")) {
            termsLayout.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.VISIBLE);
        } else {
            termsLayout.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.VISIBLE);
        }
        // Accepting persists "1" under tc_value, so later launches read the flag as set.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                termsLayout.setVisibility(View.GONE);
                tabLayout.setVisibility(View.VISIBLE);
                mainLayout.setVisibility(View.VISIBLE);
                termsAccepted = "1";
                saveTermsValue(termsAccepted);
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The Handler binds to the main thread's looper, so setupViewPager runs there after 500
        // ms. Until then the pager has no adapter, including when the tab layout is linked to it
        // below.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setupViewPager(viewPager);
            }
        }, 500);

        gameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches the game only while the purchase flag is not "1"; the button itself
                // starts invisible.
                if (!purchaseValue.equalsIgnoreCase("1")) {
                    playCount = 0;
                    Intent intent = new Intent(SimpleTabsActivity.this, FlappyBirdGame.class);
                    startActivity(intent);
                }
            }
        });

        coinsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SimpleTabsActivity.this, EarnCoinsActivity.class);
                // NEW_TASK with CLEAR_TASK clears the current task, this activity included, so the
                // earn-coins screen becomes its root.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        coinsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SimpleTabsActivity.this, EarnCoinsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        if (purchaseValue.equalsIgnoreCase("1")) {
        }


        tabLayout.setupWithViewPager(viewPager);

        // isFirstLaunch defaults to true when the key was never written, so the dialog appears
        // until markSignupBonusShown stores false.
        if (isFirstLaunch()) {
            showSignupBonus();
        }

    }

    /**
     * Only shows the message and clears the flag; this method does not change the coin total.
     */
    private void showSignupBonus() {
        InfoDialog dialog = new InfoDialog(this);

        dialog.setContent("Congratulations!", "We have added 35 coins as a Signup bonus.").show();

        markSignupBonusShown(this);
    }

    private boolean isFirstLaunch() {
        SharedPreferences prefs = getSharedPreferences(
                TrackerHelper.prefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean(TrackerHelper.rewardDialogSignupKey, true);
    }

    public void markSignupBonusShown(Context context) {
        try {
            SharedPreferences.Editor prefs = context.getSharedPreferences(
                    TrackerHelper.prefsName, MODE_PRIVATE).edit();
            prefs.putBoolean(TrackerHelper.rewardDialogSignupKey, false);
            // apply writes asynchronously, but the in-memory value is false at once, so the next
            // isFirstLaunch call already sees it.
            prefs.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tab order follows the addFragment order; with three pages, a limit of 3 keeps every page
     * alive when off screen.
     */
    private void setupViewPager(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(e());
        adapter.addFragment(new VisitorsFragment(), "Visitors");
        adapter.addFragment(new VisitedByYouFragment(), "Visited By You");
        adapter.addFragment(new ContactsFragment(), "Contacts");
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Does not call the superclass, so back never closes the screen directly. A new dialog is
     * built on each press, and only the agree button finishes the activity.
     */
    @Override
    public void onBackPressed() {
        exitDialog = new Dialog(this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.exit_dialog_box);
        TextView agreeButton = (TextView) exitDialog.findViewById(R.id.agree_btn);
        TextView disagreeButton = (TextView) exitDialog.findViewById(R.id.disagree_btn);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
                finish();
            }
        });
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * A score of exactly 1 or above 10 adds a flat 100; any other score is added as is. With a
     * stored total of 50, score 1 gives 150, 7 gives 57, 12 gives 150 and 0 gives 50. Both strings
     * must parse as integers, or Integer.valueOf throws NumberFormatException.
     */
    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("score>>>>>>" + GameData.score);

        if (GameData.score != null && !totalCoins.equalsIgnoreCase("")) {
            coins = Integer.valueOf(totalCoins);
            score = Integer.valueOf(GameData.score);
            if ((score == 1) || (score > 10)) {
                newTotal = coins + 100;
            } else {
                newTotal = coins + score;
            }
            totalCoinsText = String.valueOf(newTotal);
            // The new total is saved and kept in memory, and GameData.score is set to "0" so the
            // next resume adds nothing for the same game.
            saveTotalCoins(totalCoinsText);
            totalCoins = totalCoinsText;
            GameData.score = "0";
        }
    }

    /**
     * Scratch values used only by onResume.
     */
    int coins, newTotal, score;

    /**
     * commit writes synchronously on the calling thread; failures are printed and ignored.
     */
    public void saveTotalCoins(String coinsValue) {
        try {
            SharedPreferences.Editor editor = getSharedPreferences(
                    TrackerHelper.prefsName, Context.MODE_PRIVATE).edit();
            editor.putString("save_total_coins", coinsValue);
            System.out.println("save_total_coins>>>>>>" + coinsValue);
            editor.commit();
        } catch (Exception except) {
            except.printStackTrace();
        }
    }

    public void saveTermsValue(String termsValue) {
        try {
            SharedPreferences.Editor editor = getSharedPreferences(
                    TrackerHelper.prefsName, Context.MODE_PRIVATE).edit();
            editor.putString("tc_value", termsValue);
            System.out.println("tc_value>>>>>>" + termsValue);
            editor.commit();
        } catch (Exception except) {
            except.printStackTrace();
        }
    }

    /**
     * Keeps fragments and titles in two lists that addFragment grows together, so one index serves
     * both. a returns the fragment, b the count and c the title; an index past the end throws
     * IndexOutOfBoundsException.
     */
    class TabPagerAdapter extends v {
        private final List<m> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(r fm) {
            super(fm);
        }

        @Override
        public m a(int position) {
            return fragments.get(position);
        }

        @Override
        public int b() {
            return fragments.size();
        }

        public void addFragment(m fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence c(int position) {
            return titles.get(position);
        }
    }

    private TabLayout tabLayout;
}
