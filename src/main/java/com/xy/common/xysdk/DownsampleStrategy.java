package com.xy.common.xysdk;

/**
 * Decides how far an image is scaled to match a requested width and height.
 */
public abstract class DownsampleStrategy {

  /**
   * Scales like {@link DownsampleStrategy#FIT_CENTER}, but never upscales.
   */
  public static final DownsampleStrategy AT_MOST = new AtMostStrategy();

  /**
   * Scales so that the whole image fits within the requested width and height.
   */
  public static final DownsampleStrategy FIT_CENTER = new FitCenterStrategy();

  /**
   * Scales so that the image covers the requested width and height.
   */
  public static final DownsampleStrategy CENTER_OUTSIDE = new CenterOutsideStrategy();

  /**
   * The default strategy, {@link DownsampleStrategy#CENTER_OUTSIDE}.
   */
  public static final DownsampleStrategy DEFAULT = CENTER_OUTSIDE;

  static {
    new PowerOfTwoFitStrategy();
    new PowerOfTwoStrategy();
  }

  /**
   * Leaves the image at its original size.
   */
  public static final DownsampleStrategy NONE = new NoneStrategy();

  public static final com.bumptech.glide.load.Option<DownsampleStrategy> OPTION =
          com.bumptech.glide.load.Option.memory("com.bumptech.glide.load.resource.bitmap.Downsampler.DownsampleStrategy",
                  DEFAULT);

  /**
   * Returns an appropriate sample mode for the given requested width and height given the original
   * dimensions of the given source.
   *
   * @param sourceWidth The width of the original unscaled resource.
   * @param sourceHeight The height of the original unscaled resource.
   * @param requestedWidth The ideal width of the resulting scaled resource.
   * @param requestedHeight The ideal height of the resulting scaled resource.
   */
  public abstract SampleMode getSampleMode(int sourceWidth, int sourceHeight, int requestedWidth,
      int requestedHeight);

  /**
   * Returns an appropriate scaling factor to apply to downsample the image.
   *
   * @param sourceWidth The width of the original unscaled resource.
   * @param sourceHeight The height of the original unscaled resource.
   * @param requestedWidth The ideal width of the resulting scaled resource.
   * @param requestedHeight The ideal height of the resulting scaled resource.
   */
  public abstract float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth,
      int requestedHeight);

  /**
   * Favours quality: the power-of-two factor rounds toward less downscaling.
   */
  private static class PowerOfTwoFitStrategy extends DownsampleStrategy {

    PowerOfTwoFitStrategy() {}

    @Override
    public SampleMode getSampleMode(int sourceWidth, int sourceHeight, int requestedWidth,
        int requestedHeight) {
      return SampleMode.QUALITY;
    }

    @Override
    public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth,
        int requestedHeight) {
      // Integer division truncates. For example, 1000x800 to 300x300 gives min(2, 3) = 2,
      // highestOneBit 2, factor 0.5.
      int highestOneBit = Integer.highestOneBit(
          Math.min(sourceHeight / requestedHeight, sourceWidth / requestedWidth));
      // A source smaller than the request gives 0 here; 1 is returned so nothing upscales.
      if (highestOneBit == 0) {
        return 1f;
      }
      return 1f / highestOneBit;
    }
  }

  /**
   * Favours memory: rounds toward more downscaling so the result fits within the request.
   */
  private static class PowerOfTwoStrategy extends DownsampleStrategy {

    PowerOfTwoStrategy() {}

    @Override
    public SampleMode getSampleMode(int sourceWidth, int sourceHeight, int requestedWidth,
        int requestedHeight) {
      return SampleMode.MEMORY;
    }

    @Override
    public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth,
        int requestedHeight) {
      // For example, 1000x800 to 300x300 gives max(2.67, 3.33), which ceils to 4.
      int ceilScaleFactor = (int) Math.ceil(Math.max(sourceHeight / (float) requestedHeight,
          sourceWidth / (float) requestedWidth));
      int powerOfTwoSampleSize = Math.max(1, Integer.highestOneBit(ceilScaleFactor));
      // Rounds up to the next power of two: 3 becomes 2, then 4, giving 0.25; 4 stays 4. The
      // result never exceeds 1.
      int powerFactor =
          powerOfTwoSampleSize < ceilScaleFactor ? powerOfTwoSampleSize << 1 : powerOfTwoSampleSize;
      return 1f / powerFactor;
    }
  }

  private static class AtMostStrategy extends DownsampleStrategy {

    AtMostStrategy() {}

    @Override
    public SampleMode getSampleMode(int sourceWidth, int sourceHeight, int requestedWidth,
        int requestedHeight) {
      return SampleMode.QUALITY;
    }

    @Override
    public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth,
        int requestedHeight) {
      // Caps at 1: a 100x100 source requested at 300x300 stays 1 instead of 3.
      return Math.min(1, FIT_CENTER.getScaleFactor(sourceWidth, sourceHeight, requestedWidth,
          requestedHeight));
    }
  }

  private static class CenterOutsideStrategy extends DownsampleStrategy {

    CenterOutsideStrategy() {}

    @Override
    public SampleMode getSampleMode(int sourceWidth, int sourceHeight, int requestedWidth,
        int requestedHeight) {
      return SampleMode.QUALITY;
    }

    @Override
    public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth,
        int requestedHeight) {
      // The larger ratio wins: 1000x800 to 300x300 gives max(0.3, 0.375) = 0.375, i.e. 375x300.
      return Math.max(requestedWidth / (float) sourceWidth, requestedHeight / (float) sourceHeight);
    }
  }

  private static class FitCenterStrategy extends DownsampleStrategy {

    FitCenterStrategy() {}

    @Override
    public SampleMode getSampleMode(int sourceWidth, int sourceHeight, int requestedWidth,
        int requestedHeight) {
      return SampleMode.QUALITY;
    }

    @Override
    public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth,
        int requestedHeight) {
      // The smaller ratio wins: the same input gives 0.3, i.e. 300x240.
      return Math.min(requestedWidth / (float) sourceWidth, requestedHeight / (float) sourceHeight);
    }
  }

  private static class NoneStrategy extends DownsampleStrategy {

    NoneStrategy() {}

    @Override
    public SampleMode getSampleMode(int sourceWidth, int sourceHeight, int requestedWidth,
        int requestedHeight) {
      return SampleMode.QUALITY;
    }

    @Override
    public float getScaleFactor(int sourceWidth, int sourceHeight, int requestedWidth,
        int requestedHeight) {
      return 1f;
    }
  }

  /**
   * Whether a strategy favours memory or quality.
   */
  public enum SampleMode {
    MEMORY,
    QUALITY
  }
}
