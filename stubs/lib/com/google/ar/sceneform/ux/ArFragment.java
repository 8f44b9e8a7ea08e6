// Stand-in for Sceneform 1.x (com.google.ar.sceneform.ux): a fragment showing an ArSceneView; it creates and configures the ARCore Session through its overridable hooks and hands ARCore's refusals to handleSessionException.
package com.google.ar.sceneform.ux;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.ar.core.Config;
import com.google.ar.core.Session;
import com.google.ar.core.exceptions.UnavailableArcoreNotInstalledException;
import com.google.ar.core.exceptions.UnavailableException;
import com.google.ar.sceneform.ArSceneView;

import java.util.Collections;
import java.util.Set;

public class ArFragment extends Fragment {

    private static final String TAG = "ArFragment";

    private ArSceneView arSceneView;
    private PlaneDiscoveryController planeDiscoveryController;

    /** A FrameLayout holding the ArSceneView. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        arSceneView = new ArSceneView(inflater.getContext());
        frameLayout.addView(arSceneView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // This is built with no hint view, so hide() does nothing until setInstructionView is
        // called. Sceneform's fragment inflates its own move-the-phone hint.
        planeDiscoveryController = new PlaneDiscoveryController(null);
        return frameLayout;
    }

    /** Creates the session on the first resume (and again after a failure), then runs the scene. */
    @Override
    public void onResume() {
        super.onResume();
        if (arSceneView.getSession() == null) {
            try {
                // Without Google's AR service installed, ARCore refuses before it loads its native part.
                try {
                    // Sceneform instead asks ARCore to install itself and asks for the camera
                    // permission. Here a missing service only reaches handleSessionException, and
                    // no permission is ever requested.
                    requireContext().getPackageManager().getPackageInfo("com.google.ar.core", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    throw new UnavailableArcoreNotInstalledException();
                }
                Session session = new Session(requireContext(), getSessionFeatures());
                session.configure(getSessionConfiguration(session));
                arSceneView.setupSession(session);
            } catch (UnavailableException e) {
                handleSessionException(e);
            }
        }
        arSceneView.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        arSceneView.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        arSceneView.destroy();
    }

    protected Config getSessionConfiguration(Session session) {
        return new Config(session);
    }

    protected Set<Session.Feature> getSessionFeatures() {
        return Collections.emptySet();
    }

    /** ARCore is missing, too old, or the device cannot run it. */
    protected void handleSessionException(UnavailableException e) {
        Log.e(TAG, "Failed to create AR session", e);
    }

    public ArSceneView getArSceneView() {
        return arSceneView;
    }

    public PlaneDiscoveryController getPlaneDiscoveryController() {
        return planeDiscoveryController;
    }
}
