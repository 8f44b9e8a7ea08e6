// Stand-in for Sceneform 1.x (com.google.ar.sceneform.rendering): a 3D model loaded from a raw resource; the future completes once the resource is found (nothing is drawn from it).
package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CompletableFuture;

public class ModelRenderable extends Renderable {

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private Context context;
        private int resourceId;

        public Builder setSource(Context context, int resourceId) {
            this.context = context;
            this.resourceId = resourceId;
            return this;
        }

        /** Completes with the renderable, or exceptionally when the model resource cannot be opened. */
        public CompletableFuture<ModelRenderable> build() {
            // The future completes before build() returns, and only after checking that the
            // resource opens. Sceneform parses the model off the calling thread and completes
            // later.
            CompletableFuture<ModelRenderable> future = new CompletableFuture<>();
            try (InputStream ignored = context.getResources().openRawResource(resourceId)) {
                future.complete(new ModelRenderable());
            } catch (IOException | Resources.NotFoundException e) {
                future.completeExceptionally(e);
            }
            return future;
        }
    }
}
