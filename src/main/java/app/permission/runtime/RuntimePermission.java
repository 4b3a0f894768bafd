/*
 * Builds and runs one runtime permission request for a PermissionHost. The setters only store
 * their argument and return this, so they can be chained in any order, but start() has to come
 * last because it reads the fields when it runs. start() keeps the permissions not yet held. When
 * none are missing, the granted action runs at once. Otherwise the missing ones go to the
 * rationale when one is set, or straight to askSystem. askSystem asks the system through
 * PermissionRequestBuilder and routes its answer to the two actions.
 */
package app.permission.runtime;

import android.app.Activity;

import app.permission.PermissionRequestBuilder;
import app.permission.host.PermissionHost;
import app.util5.permission.PermissionCallback;
import app.util5.permission.PermissionGrantedRequest;
import app.util5.permission.PermissionHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A runtime permission request built in steps:
 * with(host).permission(..).rationale(..).onGranted(..).onDenied(..).start(). Permissions already
 * held go straight to onGranted; otherwise the rationale decides whether the system is asked.
 */
public class RuntimePermission {

    public final PermissionHost host;
    /**
     * Starts empty, so start() without permission(..) reports an empty grant at once.
     */
    public String[] permissions = new String[0];
    public PermissionHandler rationale;
    public PermissionCallback grantedAction;
    public PermissionCallback deniedAction;

    public RuntimePermission(PermissionHost host) {
        this.host = host;
    }

    public static RuntimePermission with(PermissionHost host) {
        return new RuntimePermission(host);
    }

    public RuntimePermission permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public RuntimePermission rationale(PermissionHandler rationale) {
        this.rationale = rationale;
        return this;
    }

    public RuntimePermission onGranted(PermissionCallback action) {
        this.grantedAction = action;
        return this;
    }

    public RuntimePermission onDenied(PermissionCallback action) {
        this.deniedAction = action;
        return this;
    }

    public void start() {
        // Each permission is checked on its own, so the missing list keeps the given order and
        // holds only the ones not yet granted.
        final List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (!PermissionRequestBuilder.hasPermissions(host.getContext(), permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            granted();
            return;
        }
        Runnable ask = new Runnable() {
            @Override
            public void run() {
                askSystem(missing);
            }
        };
        // With a rationale set, asking the system is left to it: it gets the missing list and the
        // request built around ask, and the system is asked only if ask runs.
        if (rationale != null) {
            rationale.handlePermission(host.getContext(), missing, new PermissionGrantedRequest(ask));
        } else {
            ask.run();
        }
    }

    public final void askSystem(List<String> missing) {
        // host.getContext() must be an Activity here, or the cast throws.
        PermissionRequestBuilder builder = new PermissionRequestBuilder((Activity) host.getContext());
        builder.permissions.addAll(missing);
        builder.request(new app.permission.PermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // The granted action runs only when every asked permission was granted.
                if (all) {
                    granted();
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                if (deniedAction != null) {
                    deniedAction.onPermissionResult(denied);
                }
            }
        });
    }

    public final void granted() {
        if (grantedAction != null) {
            // Reports the whole list given to permission(..), not just the ones that were missing.
            grantedAction.onPermissionResult(Arrays.asList(permissions));
        }
    }
}
