// Stand-in for androidx.appcompat.app.AppCompatActivity: a FragmentActivity (the platform draws the action bar).
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
