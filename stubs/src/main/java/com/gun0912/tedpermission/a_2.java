// Stand-in for the runtime permission library's listener: a() when granted, a(list) when denied.
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface a_2 {

    void a();

    void a(ArrayList<String> deniedPermissions);
}
