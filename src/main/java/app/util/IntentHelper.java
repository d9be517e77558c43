/*
 * Launches external activities (browser, email chooser, QQ QR-code deep link) and does screen-size
 * arithmetic for layout and bitmaps. Sizes use DisplayMetrics density to convert fixed dp amounts
 * to pixels and subtract them from the display height. computeContentSize does the work behind
 * getContentSize, which passes zero padding.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Size;

public class IntentHelper
{
  public static void openUrl(Activity activity, String url)
  {
    Uri uri = Uri.parse(url);
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    // Unlike sendEmail, nothing is caught here, so a URL that no installed app can handle throws
    // out of this method.
    activity.startActivity(intent);
  }

  public static void sendFeedbackEmail(Activity activity, String subject)
  {
    sendEmail(activity, "feedback@mail.example", subject, "Hi Team\n\n");
  }

  public static void sendEmail(Activity activity, String to, String subject, String text)
  {
    try
    {
      // SENDTO with a mailto URI limits the chooser to email apps; if starting it fails, the
      // exception is printed and nothing else happens.
      Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null));

      sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
      sendIntent.putExtra(Intent.EXTRA_TEXT, text);
      activity.startActivity(Intent.createChooser(sendIntent, "Send email..."));
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public static void startQqQrCode(Activity activity, String key)
  {
    try
    {
      Intent intent = new Intent();
      // The key is appended as the last value of a URL that is already percent-encoded.
      intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
      activity.startActivity(intent);
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public static Bitmap decodeScaledBitmap(Resources res, int resourceId)
  {
    float densityDpi = res.getDisplayMetrics().densityDpi;
    Bitmap originalImage = BitmapFactory.decodeResource(res, resourceId);
    // The scale is relative to 480 dpi: on a 240 dpi screen the scale is 0.5, so a 200x100 image
    // becomes 100x50, and the casts truncate any fraction.
    float scale = densityDpi / 480;
    int width = (int)(originalImage.getWidth() * scale);
    int height = (int)(originalImage.getHeight() * scale);

    return Bitmap.createScaledBitmap(originalImage, width, height, true);
  }

  public static Size getContentSize(Context context, boolean hasActionBar, boolean hasTopToolBar, boolean hasBottomNav)
  {
    return computeContentSize(context, hasActionBar, hasTopToolBar, hasBottomNav, 0, 0);
  }

  public static Size computeContentSize(Context context, boolean hasActionBar, boolean hasTopToolBar, boolean hasBottomNav, int horizontalPadding, int verticalPadding)
  {
    final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    final int widthPixels = metrics.widthPixels;
    final int heightPixels = metrics.heightPixels;

    // Padding is given in dp and rounded up to whole pixels before it is subtracted.
    int windowWidth = widthPixels - (int)Math.ceil(metrics.density * horizontalPadding);
    int windowHeight = heightPixels - (int)Math.ceil(metrics.density * verticalPadding);

    // Each bar removes a fixed dp height; at density 2 on a 1920-pixel screen with an action bar
    // and a top toolbar, 1920 - 50 - 112 - 96 = 1662 pixels remain.
    if (hasActionBar)
      windowHeight -= (int)Math.ceil(metrics.density * 25f);

    if (hasTopToolBar)
      windowHeight -= (int)Math.ceil(metrics.density * 56f);

    if (hasBottomNav)
      windowHeight -= (int)Math.ceil(metrics.density * 56f);

    // This 48 dp is taken off whatever flags are passed.
    windowHeight -= (int)Math.ceil(metrics.density * 48f);

    return new Size(windowWidth, windowHeight);
  }

  public static PointF offsetToBitmapCenter(PointF point, Bitmap bitmap)
  {
    // Half the size uses integer division, so a width of 101 shifts x by 50.
    float x = point.x - (bitmap.getWidth() / 2);
    float y = point.y - (bitmap.getHeight() / 2);

    return new PointF(x, y);
  }
}
