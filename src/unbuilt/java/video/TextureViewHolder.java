/*
 * Mutable slot for one GSYTextureView, null until something assigns it.
 */
package video;

import com.shuyu.gsyvideoplayer.render.view.GSYTextureView;

public final class TextureViewHolder {
    public GSYTextureView textureView;
}
