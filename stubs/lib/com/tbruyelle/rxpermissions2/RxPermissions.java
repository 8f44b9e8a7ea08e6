// Stand-in for RxPermissions: asks Android for runtime permissions through a headless fragment and emits whether all of them were granted.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(@NonNull Activity activity) {
        this.activity = activity;
    }

    /**
     * On subscription, emits true at once when every permission is already granted; otherwise
     * asks the user and emits whether all were granted once the answer arrives. Subscribe on the
     * main thread.
     */
    public Observable<Boolean> request(final String... permissions) {
        // An empty permission list emits true here, because allGranted finds nothing denied; the
        // library throws IllegalArgumentException for a request with no permissions.
        return Observable.create(emitter -> {
            if (allGranted(permissions)) {
                emitter.onNext(true);
                emitter.onComplete();
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Before Android 6 permissions are granted at install or not at all.
                emitter.onNext(false);
                emitter.onComplete();
            } else {
                requestFragment(((FragmentActivity) activity).getSupportFragmentManager()).ask(permissions, emitter);
            }
        });
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static PermissionsFragment requestFragment(FragmentManager manager) {
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    private static boolean allGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            // The request was interrupted: nothing was granted.
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Headless androidx fragment that asks and hands the answer to the waiting subscriber. */
    public static class PermissionsFragment extends Fragment {

        private final SparseArray<ObservableEmitter<Boolean>> waiting = new SparseArray<>();
        private int nextRequestCode = 1;

        @SuppressWarnings("deprecation")
        void ask(String[] permissions, ObservableEmitter<Boolean> emitter) {
            int requestCode = nextRequestCode++;
            waiting.put(requestCode, emitter);
            requestPermissions(permissions, requestCode);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            ObservableEmitter<Boolean> emitter = waiting.get(requestCode);
            if (emitter == null) {
                return;
            }
            waiting.remove(requestCode);
            emitter.onNext(allGranted(grantResults));
            emitter.onComplete();
        }
    }
}
