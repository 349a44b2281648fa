/*
 * Wraps Glide to load bitmaps, drawables, avatars and GIFs into ImageViews or custom targets, and
 * to download files into Glide's cache. Most entry points first ask ZmImageUtils.canLoadImage
 * whether the given context allows loading, and quietly do nothing or return null when it doesn't.
 * Each load builds options with placeholder, error, fitCenter and DATA disk caching, then hands
 * the source to a Glide request bound to the context's RequestManager. Class initialization
 * installs a JVM-wide java.net.Authenticator, so it is in place before any request this class
 * starts.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.util.zmurl.avatar.ImageTransform;
import com.belrozo.videobox.util.zmurl.avatar.ImageTransformParams;
import com.belrozo.videobox.util.zmurl.avatar.ImageUrlSource;

import java.io.File;
import java.net.Authenticator;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmImageUtils;
import us.zoom.videomeetings.R;

public class ImageLoadUtil
{
  private static final String logTag = "ZMGlideUtil";
  
  /**
   * Runs once when the class is first used, before any of its methods. Authenticator.setDefault is
   * JVM-wide, so this replaces any default authenticator other code had installed.
   */
  static
  {
    setDefaultAuthenticator();
  }
  
  public static RequestManager requestManager(Context paramContext)
  {
    return Glide.with(paramContext);
  }
  
  /**
   * Requests from this overload are tied to the fragment's lifecycle, so Glide pauses and clears
   * them along with the fragment.
   */
  public static RequestManager requestManager(androidx.fragment.app.Fragment paramFragment)
  {
    return Glide.with(paramFragment);
  }
  
  /**
   * Blocks the calling thread until Glide has fetched the source and returns the cached File. Any
   * failure while loading or waiting gives null rather than an exception, as does a context that
   * canLoadImage rejects.
   */
  public static File downloadFile(Context paramContext, Object paramObject)
  {
    if (!ZmImageUtils.canLoadImage(paramContext)) {
      return null;
    }
    try
    {
      return Glide.with(paramContext).downloadOnly().load(paramObject).submit().get();
    }
    catch (Exception localException)
    {
      return null;
    }
  }
  
  /**
   * Same as downloadFile, limited to a string model.
   */
  private static File downloadFileFromUrl(Context paramContext, String paramString)
  {
    if (!ZmImageUtils.canLoadImage(paramContext)) {
      return null;
    }
    try
    {
      return Glide.with(paramContext).downloadOnly().load(paramString).submit().get();
    }
    catch (Exception localException)
    {
      return null;
    }
  }
  
  private static void setDefaultAuthenticator()
  {
    Authenticator.setDefault(new ImageLoadAuthenticator());
  }
  
  /**
   * Cancels any pending request on the view and releases the resource it showed. When canLoadImage
   * rejects the context, the view keeps its current request.
   */
  public static void clearImage(Context paramContext, ImageView paramImageView)
  {
    if (!ZmImageUtils.canLoadImage(paramContext)) {
      return;
    }
    Glide.with(paramContext).clear(paramImageView);
  }
  
  private static void loadBitmap(Context paramContext, ImageView paramImageView, Object paramObject, int paramInt1, int paramInt2, RequestListener<Bitmap> paramRequestListener)
  {
    loadBitmapInternal(paramContext, paramImageView, paramObject, paramInt1, paramInt2, paramRequestListener);
  }
  
  /**
   * paramInt is the placeholder resource; a negative value leaves it unset (see
   * loadBitmapInternal). The error image is fixed to the download-error drawable.
   */
  public static void loadBitmapWithError(Context paramContext, ImageView paramImageView, Object paramObject, int paramInt, RequestListener<Bitmap> paramRequestListener)
  {
    loadBitmap(paramContext, paramImageView, paramObject, paramInt, R.drawable.zm_image_download_error, paramRequestListener);
  }
  
  public static void loadBitmapWithPlaceholder(Context paramContext, ImageView paramImageView, Object paramObject, RequestListener<Bitmap> paramRequestListener)
  {
    loadBitmap(paramContext, paramImageView, paramObject, R.drawable.zm_image_placeholder, R.drawable.zm_image_download_error, paramRequestListener);
  }
  
  public static void loadAvatar(Context paramContext, ImageView paramImageView, Object paramObject, String paramString)
  {
    if (!ZmImageUtils.canLoadImage(paramContext)) {
      return;
    }
    // paramObject must be an ImageUrlSource, or this cast throws ClassCastException. paramContext
    // only feeds the canLoadImage check; the request itself is bound to the ImageView's context.
    ImageUrlSource localImageUrlSource = (ImageUrlSource)paramObject;
    // A null or empty URL returns without starting a request, so the view keeps whatever it showed
    // before.
    if (TextUtils.isEmpty(localImageUrlSource.getUrl())) {
      return;
    }
    RequestBuilder localRequestBuilder;
    // Contact photos are addressed by content URI, everything else by URL string
    if (localImageUrlSource.getUrl().contains("content://com.android.contacts/contacts/"))
    {
      localRequestBuilder = Glide.with(paramImageView.getContext()).load(Uri.parse(localImageUrlSource.getUrl()));
    }
    else
    {
      localRequestBuilder = Glide.with(paramImageView.getContext()).load(localImageUrlSource.getUrl());
    }
    // Placeholder and error share the no-avatar drawable, so a failed load looks the same as one
    // still in progress.
    localRequestBuilder.placeholder(R.drawable.zm_no_avatar).error(R.drawable.zm_no_avatar).fitCenter().dontAnimate();
    try
    {
      // DATA caches the unmodified source bytes, so the transform below is reapplied from disk. If
      // setting it throws, the failure is only logged and the load goes on with Glide's default
      // strategy.
      localRequestBuilder.diskCacheStrategy(DiskCacheStrategy.DATA);
    }
    catch (Exception localException)
    {
      ZMLog.d("ZMGlideUtil", "avatar load: " + localException.toString());
    }
    ImageTransformParams localImageTransformParams = localImageUrlSource.getTransformParams();
    if ((localImageTransformParams != null) && (localImageTransformParams.isEnabled()))
    {
      // The transform's pixel size is scale times size, truncated toward zero. For example, scale
      // 1.5 and size 41 give 61.5, which is stored as 61.
      int i = (int)(localImageTransformParams.getScale() * localImageTransformParams.getSize());
      localRequestBuilder.transform(new ImageTransform(localImageTransformParams.getTransformType(), localImageTransformParams.getBorderColor(), i));
    }
    // A non-empty paramString becomes part of the cache key, so changing it for the same URL
    // forces a fresh fetch instead of reusing the cached avatar. Null or empty keeps the key based
    // on the model alone.
    if (!TextUtils.isEmpty(paramString)) {
      localRequestBuilder.signature(new ObjectKey(paramString));
    }
    localRequestBuilder.into(paramImageView);
  }
  
  /**
   * Unlike loadAvatar, this accepts any model Glide takes and applies no transform. asBitmap makes
   * paramRequestListener receive Bitmap results.
   */
  public static void loadAvatarWithListener(Context paramContext, ImageView paramImageView, Object paramObject, String paramString, RequestListener<Bitmap> paramRequestListener)
  {
    if (!ZmImageUtils.canLoadImage(paramContext)) {
      return;
    }
    RequestOptions localRequestOptions = new RequestOptions();
    localRequestOptions.placeholder(R.drawable.zm_no_avatar).error(R.drawable.zm_no_avatar).fitCenter().dontAnimate();
    try
    {
      localRequestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
    }
    catch (Exception localException)
    {
      ZMLog.d("ZMGlideUtil", "avatar load: " + localException.toString());
    }
    if (!TextUtils.isEmpty(paramString)) {
      localRequestOptions.signature(new ObjectKey(paramString));
    }
    // apply() sets these options on this request only. Later loads through the RequestManager
    // this context resolves to do not inherit them, including the signature.
    Glide.with(paramContext).asBitmap().apply(localRequestOptions).listener(paramRequestListener).load(paramObject).into(paramImageView);
  }
  
  /**
   * Same as clearImage, but for a custom Target: its pending load is cancelled and its resource
   * released.
   */
  public static void clearTarget(Context paramContext, Target<?> paramTarget)
  {
    if (!ZmImageUtils.canLoadImage(paramContext)) {
      return;
    }
    Glide.with(paramContext).clear(paramTarget);
  }
  
  private static <Y extends Target<Drawable>> void loadDrawableFromUri(Context paramContext, Y paramY, Uri paramUri, int paramInt1, int paramInt2, RequestListener<Drawable> paramRequestListener)
  {
    if (!ZmImageUtils.canLoadImage(paramContext)) {
      return;
    }
    RequestOptions localRequestOptions = new RequestOptions();
    // A negative id skips the placeholder; passing -1, for example, leaves the target empty while
    // loading. The error id follows the same rule.
    if (paramInt1 >= 0) {
      localRequestOptions.placeholder(paramInt1);
    }
    if (paramInt2 >= 0) {
      localRequestOptions.error(paramInt2);
    }
    localRequestOptions.fitCenter().dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA);
    // setDefaultRequestOptions replaces the defaults held by the RequestManager for this context.
    // These options therefore also become the starting options of later loads through that
    // manager.
    Glide.with(paramContext).setDefaultRequestOptions(localRequestOptions).load(paramUri).listener(paramRequestListener).into(paramY);
  }
  
  /**
   * Decodes the URI as an animated GifDrawable. Unlike the drawable loaders, it sets no
   * placeholder, error or dontAnimate; the defaults are applied as in loadDrawableFromUri.
   */
  public static <Y extends Target<GifDrawable>> void loadGifFromUri(Context paramContext, Y paramY, Uri paramUri, RequestListener<GifDrawable> paramRequestListener)
  {
    if (!ZmImageUtils.canLoadImage(paramContext)) {
      return;
    }
    RequestOptions localRequestOptions = new RequestOptions();
    localRequestOptions.fitCenter().diskCacheStrategy(DiskCacheStrategy.DATA);
    Glide.with(paramContext).setDefaultRequestOptions(localRequestOptions).asGif().load(paramUri).listener(paramRequestListener).into(paramY);
  }
  
  /**
   * Same as loadDrawableFromUri, but with a string model.
   */
  private static <Y extends Target<Drawable>> void loadDrawableFromUrl(Context paramContext, Y paramY, String paramString, int paramInt1, int paramInt2, RequestListener<Drawable> paramRequestListener)
  {
    if (!ZmImageUtils.canLoadImage(paramContext)) {
      return;
    }
    RequestOptions localRequestOptions = new RequestOptions();
    if (paramInt1 >= 0) {
      localRequestOptions.placeholder(paramInt1);
    }
    if (paramInt2 >= 0) {
      localRequestOptions.error(paramInt2);
    }
    localRequestOptions.fitCenter().dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA);
    Glide.with(paramContext).setDefaultRequestOptions(localRequestOptions).load(paramString).listener(paramRequestListener).into(paramY);
  }
  
  public static <Y extends Target<GifDrawable>> void loadGifFromUrl(Context paramContext, Y paramY, String paramString, RequestListener<GifDrawable> paramRequestListener)
  {
    if (!ZmImageUtils.canLoadImage(paramContext)) {
      return;
    }
    // A load only starts when PTApp has a messenger instance. Without one the call returns early,
    // and the listener is never invoked.
    if (PTApp.getInstance().getZoomMessenger() == null) {
      return;
    }
    RequestOptions localRequestOptions = new RequestOptions();
    localRequestOptions.fitCenter().diskCacheStrategy(DiskCacheStrategy.DATA);
    Glide.with(paramContext).setDefaultRequestOptions(localRequestOptions).asGif().load(paramString).listener(paramRequestListener).into(paramY);
  }
  
  /**
   * Installs a new ImageLoadAuthenticator as the JVM-wide default, replacing any authenticator set
   * since class initialization.
   */
  private static void resetDefaultAuthenticator()
  {
    Authenticator.setDefault(new ImageLoadAuthenticator());
  }
  
  /**
   * Shared body of the loadBitmap wrappers. Ids below zero leave the placeholder or error unset,
   * and the options become the manager defaults as in loadDrawableFromUri.
   */
  private static void loadBitmapInternal(Context paramContext, ImageView paramImageView, Object paramObject, int paramInt1, int paramInt2, RequestListener<Bitmap> paramRequestListener)
  {
    if (!ZmImageUtils.canLoadImage(paramContext)) {
      return;
    }
    RequestOptions localRequestOptions = new RequestOptions();
    if (paramInt1 >= 0) {
      localRequestOptions.placeholder(paramInt1);
    }
    if (paramInt2 >= 0) {
      localRequestOptions.error(paramInt2);
    }
    localRequestOptions.fitCenter().dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA);
    Glide.with(paramContext).setDefaultRequestOptions(localRequestOptions).asBitmap().listener(paramRequestListener).load(paramObject).into(paramImageView);
  }
  
  /**
   * Builds the same request as loadAvatarWithListener: per-request options, an optional cache-key
   * signature, and Bitmap decoding.
   */
  private static void loadAvatarInternal(Context paramContext, ImageView paramImageView, Object paramObject, String paramString, RequestListener<Bitmap> paramRequestListener)
  {
    if (!ZmImageUtils.canLoadImage(paramContext)) {
      return;
    }
    RequestOptions localRequestOptions = new RequestOptions();
    localRequestOptions.placeholder(R.drawable.zm_no_avatar).error(R.drawable.zm_no_avatar).fitCenter().dontAnimate();
    try
    {
      localRequestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
    }
    catch (Exception localException)
    {
      ZMLog.d("ZMGlideUtil", "avatar load: " + localException.toString());
    }
    if (!TextUtils.isEmpty(paramString)) {
      localRequestOptions.signature(new ObjectKey(paramString));
    }
    Glide.with(paramContext).asBitmap().apply(localRequestOptions).listener(paramRequestListener).load(paramObject).into(paramImageView);
  }
  
  /**
   * Builds the same request as loadDrawableFromUri, negative-id rule included.
   */
  private static <Y extends Target<Drawable>> void loadDrawableFromUriInternal(Context paramContext, Y paramY, Uri paramUri, int paramInt1, int paramInt2, RequestListener<Drawable> paramRequestListener)
  {
    if (!ZmImageUtils.canLoadImage(paramContext)) {
      return;
    }
    RequestOptions localRequestOptions = new RequestOptions();
    if (paramInt1 >= 0) {
      localRequestOptions.placeholder(paramInt1);
    }
    if (paramInt2 >= 0) {
      localRequestOptions.error(paramInt2);
    }
    localRequestOptions.fitCenter().dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA);
    Glide.with(paramContext).setDefaultRequestOptions(localRequestOptions).load(paramUri).listener(paramRequestListener).into(paramY);
  }
  
  /**
   * Variant of loadDrawableFromUriInternal with the placeholder and download-error drawables
   * fixed. The ids are read before the canLoadImage check; the order has no effect on the outcome.
   */
  private static <Y extends Target<Drawable>> void loadDrawableFromUriDefault(Context paramContext, Y paramY, Uri paramUri, RequestListener<Drawable> paramRequestListener)
  {
    int i = R.drawable.zm_image_placeholder;
    int j = R.drawable.zm_image_download_error;
    if (!ZmImageUtils.canLoadImage(paramContext)) {
      return;
    }
    RequestOptions localRequestOptions = new RequestOptions();
    if (i >= 0) {
      localRequestOptions.placeholder(i);
    }
    if (j >= 0) {
      localRequestOptions.error(j);
    }
    localRequestOptions.fitCenter().dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA);
    Glide.with(paramContext).setDefaultRequestOptions(localRequestOptions).load(paramUri).listener(paramRequestListener).into(paramY);
  }
  
  /**
   * Builds the same request as loadDrawableFromUrl, with the same negative-id rule for placeholder
   * and error.
   */
  private static <Y extends Target<Drawable>> void loadDrawableFromUrlInternal(Context paramContext, Y paramY, String paramString, int paramInt1, int paramInt2, RequestListener<Drawable> paramRequestListener)
  {
    if (!ZmImageUtils.canLoadImage(paramContext)) {
      return;
    }
    RequestOptions localRequestOptions = new RequestOptions();
    if (paramInt1 >= 0) {
      localRequestOptions.placeholder(paramInt1);
    }
    if (paramInt2 >= 0) {
      localRequestOptions.error(paramInt2);
    }
    localRequestOptions.fitCenter().dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA);
    Glide.with(paramContext).setDefaultRequestOptions(localRequestOptions).load(paramString).listener(paramRequestListener).into(paramY);
  }
  
  /**
   * Variant of loadDrawableFromUrlInternal with the placeholder and download-error drawables
   * fixed, and the same defaults applied to the context's RequestManager.
   */
  private static <Y extends Target<Drawable>> void loadDrawableFromUrlDefault(Context paramContext, Y paramY, String paramString, RequestListener<Drawable> paramRequestListener)
  {
    int i = R.drawable.zm_image_placeholder;
    int j = R.drawable.zm_image_download_error;
    if (!ZmImageUtils.canLoadImage(paramContext)) {
      return;
    }
    RequestOptions localRequestOptions = new RequestOptions();
    if (i >= 0) {
      localRequestOptions.placeholder(i);
    }
    if (j >= 0) {
      localRequestOptions.error(j);
    }
    localRequestOptions.fitCenter().dontAnimate().diskCacheStrategy(DiskCacheStrategy.DATA);
    Glide.with(paramContext).setDefaultRequestOptions(localRequestOptions).load(paramString).listener(paramRequestListener).into(paramY);
  }
}
