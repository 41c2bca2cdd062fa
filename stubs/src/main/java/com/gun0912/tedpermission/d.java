// Stand-in for the runtime permission library's builder: it asks Android whether each permission
// is granted and tells the listener, showing the denial message first when one is not.
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.ArrayList;

public class d {

    private final Context context;
    private a_2 listener;
    private String deniedMessage;
    private String[] permissions = new String[0];

    public d(Context context) {
        this.context = context;
    }

    public d a(a_2 listener) {
        this.listener = listener;
        return this;
    }

    /** The message shown when a permission is denied. */
    public d a(String deniedMessage) {
        this.deniedMessage = deniedMessage;
        return this;
    }

    public d a(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /** Runs the check. */
    public void a() {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Only checks: unlike the library, it never asks the user, so a denial stays.
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.a();
        } else {
            Toast.makeText(context, deniedMessage, Toast.LENGTH_LONG).show();
            listener.a(denied);
        }
    }
}
