/*
 * Wraps a GifDrawable as an animatable Glide resource, handing size, drawing preparation and
 * recycling to the drawable.
 */
package com.xy.common.xysdk;

/**
 * A resource wrapping {@link GifDrawable}.
 */
public class GifDrawableResource extends DrawableWrapper<GifDrawable> implements AnimatableResource {

  public GifDrawableResource(GifDrawable drawable) {
    super(drawable);
  }

  @Override
  public void stopAndRecycle() {
    // Animation is stopped before the drawable's frames are recycled.
    drawable.stop();
    drawable.recycle();
  }

  @Override
  public void prepareForDraw() {
    // Warms the current frame's bitmap so the first draw costs less.
    drawable.getBitmap().prepareToDraw();
  }

  @Override
  public Class<GifDrawable> getResourceClass() {
    return GifDrawable.class;
  }

  @Override
  public int getSize() {
    return drawable.getSize();
  }
}
