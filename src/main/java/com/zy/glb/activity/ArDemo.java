/*
 * Runs front-camera face tracking in a Sceneform fragment. ARCore is set up for 3D face meshes,
 * and a face-regions model loads in the background. Once the model is ready, a per-frame scene
 * listener gives each tracked face its own AugmentedFaceNode and keeps the nodes in a map. For
 * every face in the map it logs the average distance of the two forehead region poses from the
 * coordinate origin. It detaches and forgets a face's node once ARCore reports that face as
 * STOPPED.
 */
package com.zy.glb.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.ar.core.AugmentedFace;
import com.google.ar.core.Config;
import com.google.ar.core.Pose;
import com.google.ar.core.Session;
import com.google.ar.core.TrackingState;
import com.google.ar.core.exceptions.UnavailableApkTooOldException;
import com.google.ar.core.exceptions.UnavailableArcoreNotInstalledException;
import com.google.ar.core.exceptions.UnavailableDeviceNotCompatibleException;
import com.google.ar.core.exceptions.UnavailableException;
import com.google.ar.core.exceptions.UnavailableSdkTooOldException;
import com.google.ar.sceneform.ArSceneView;
import com.google.ar.sceneform.Scene;
import com.google.ar.sceneform.rendering.ModelRenderable;
import com.google.ar.sceneform.rendering.Renderable;
import com.google.ar.sceneform.rendering.Texture;
import com.google.ar.sceneform.ux.ArFragment;
import com.google.ar.sceneform.ux.AugmentedFaceNode;
import com.zy.glb.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ArDemo extends ArFragment {

    /**
     * Written by the async model load in onCreateView and read by the frame listener; the listener
     * draws nothing while it is null, including when the load never completes.
     */
    ModelRenderable faceRegionsRenderable;
    Texture faceMeshTexture;

    @Override
    protected Config getSessionConfiguration(Session session) {
        // MESH3D makes the session produce AugmentedFace trackables; without it
        // getAllTrackables(AugmentedFace.class) in the frame listener would return nothing.
        Config config = new Config(session);
        config.setAugmentedFaceMode(Config.AugmentedFaceMode.MESH3D);
        return config;
    }

    @Override
    protected Set<Session.Feature> getSessionFeatures() {
        // ARCore face tracking works only with the front camera, so the session is created for
        // that camera.
        return EnumSet.of(Session.Feature.FRONT_CAMERA);
    }

    @Override
    protected void handleSessionException(UnavailableException e) {
        String err;
        if (e instanceof UnavailableArcoreNotInstalledException) {
            err = "请安装ARCore";
        } else if (e instanceof UnavailableApkTooOldException) {
            err = "请升级ARCore";
        } else if (e instanceof UnavailableSdkTooOldException) {
            err = "请升级app";
        } else if (e instanceof UnavailableDeviceNotCompatibleException) {
            err = "当前设备部不支持AR";
        } else {
            String message = String.valueOf(e);
            System.out.println("==============2222===================>>"+message);
            err = "未能创建AR会话,请查看机型适配,arcore版本与系统版本";
        }
        Toast.makeText(this.getContext(), "==" + err, Toast.LENGTH_LONG).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass creates the ArSceneView, so getArSceneView() below is valid only after
        // this call. The plane discovery hint is hidden because face mode finds no planes.
        FrameLayout frameLayout = (FrameLayout) super.onCreateView(inflater, container, savedInstanceState);
        getPlaneDiscoveryController().hide();
        getPlaneDiscoveryController().setInstructionView(null);
        System.out.println("==================111===============>>");
        // Loading is asynchronous, so thenAccept runs after this method returns and the first
        // frames see a null renderable. Shadows are turned off on the shared renderable before any
        // face node uses it.
        ModelRenderable
                .builder()
                .setSource(getActivity(), R.raw.fh_3)
                .build()
                .thenAccept(
                        renderable -> {
                            this.faceRegionsRenderable = renderable;
                            this.faceRegionsRenderable.setShadowCaster(false);
                            this.faceRegionsRenderable.setShadowReceiver(false);
                        });

        System.out.println("================"+getArSceneView());
        ArSceneView sceneView = getArSceneView();
        System.out.println("======================>>>"+sceneView);
        // Make sure that the camera stream renders first.
        sceneView.setCameraStreamRenderPriority(Renderable.RENDER_PRIORITY_FIRST);

        Scene scene = sceneView.getScene();

        // Keeps at most two decimals, so 30.5612 is printed as "30.56" and 45.6 as "45.6".
        DecimalFormat decimalFormat = new DecimalFormat("0.##");
        // Captured by the listener and kept across frames; holding one node per face stops a face
        // from getting a new node on every frame.
        Map<AugmentedFace, AugmentedFaceNode> faceNodeMap = new HashMap<>();
        scene.addOnUpdateListener(
                (frameTime) -> {
                    // Nothing is drawn until the renderable has been set. No mesh texture is
                    // loaded, so faceMeshTexture stays null and the node draws no mesh.
                    if (faceRegionsRenderable == null) {
                        return;
                    }

                    // This is the whole set of faces the session knows, not only the faces seen
                    // this frame, so the map check below is what stops duplicate nodes.
                    Collection<AugmentedFace> faceList =
                            sceneView.getSession().getAllTrackables(AugmentedFace.class);

                    // Make new AugmentedFaceNodes for any new faces.
                    for (AugmentedFace face : faceList) {
                        if (!faceNodeMap.containsKey(face)) {
                            AugmentedFaceNode faceNode = new AugmentedFaceNode(face);
                            // Parenting to the scene is what makes the node render;
                            // setParent(null) below undoes it.
                            faceNode.setParent(scene);
                            faceNode.setFaceRegionsRenderable(faceRegionsRenderable);
                            faceNode.setFaceMeshTexture(faceMeshTexture);
                            faceNodeMap.put(face, faceNode);
                        }
                    }

                    // Remove any AugmentedFaceNodes associated with an AugmentedFace that stopped tracking.
                    Iterator<Map.Entry<AugmentedFace, AugmentedFaceNode>> iter =
                            faceNodeMap.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<AugmentedFace, AugmentedFaceNode> entry = iter.next();
                        AugmentedFace face = entry.getKey();
                        // Each distance is the length of a region's translation vector. Example:
                        // left (0.03, 0.05, -0.30) gives sqrt(0.0009 + 0.0025 + 0.09) ≈ 0.3056,
                        // right (-0.03, 0.05, -0.30) gives the same, so the average is 0.3056 and
                        // distanceCm is about 30.56.
                        Pose leftRegionPose = face.getRegionPose(AugmentedFace.RegionType.FOREHEAD_LEFT);
                        Pose rightRegionPose = face.getRegionPose(AugmentedFace.RegionType.FOREHEAD_RIGHT);
                        float xl = leftRegionPose.tx();
                        float yl = leftRegionPose.ty();
                        float zl = leftRegionPose.tz();
                        float xr = rightRegionPose.tx();
                        float yr = rightRegionPose.ty();
                        float zr = rightRegionPose.tz();
                        double leftDistance = Math.sqrt(((xl * xl) + (yl * yl) + (zl * zl)));
                        double rightDistance = Math.sqrt(xr * xr + yr * yr + zr * zr);
                        BigDecimal leftDecimal = new BigDecimal(leftDistance);
                        BigDecimal rightDecimal = new BigDecimal(rightDistance);
                        // new BigDecimal(double) holds the exact binary value, and halving a
                        // finite decimal always terminates, so divide without a scale or rounding
                        // mode cannot throw here.
                        BigDecimal averageDistance = leftDecimal.add(rightDecimal).divide(new BigDecimal("2"));
                        // ARCore poses are in meters, so multiplying by 100 gives centimeters; the
                        // value passes through float before widening back to double.
                        double distanceCm = averageDistance.multiply(new BigDecimal("100")).floatValue();
                        Log.d("wzz", "-----" + leftDistance + "----" + rightDistance);
                        Log.d("wzz", "-----" + averageDistance);
                        Log.d("wzz", "-----" + decimalFormat.format(leftDecimal.add(rightDecimal).divide(new BigDecimal("2"))) + "m");
                        System.out.println("====================到屏幕距离： " + decimalFormat.format(distanceCm) + "cm");
                        // Removal goes through the iterator, because removing from the map
                        // directly while iterating would throw ConcurrentModificationException.
                        if (face.getTrackingState() == TrackingState.STOPPED) {
                            AugmentedFaceNode faceNode = entry.getValue();
                            faceNode.setParent(null);
                            iter.remove();
                        }
                    }
                });
        return frameLayout;
    }
}
