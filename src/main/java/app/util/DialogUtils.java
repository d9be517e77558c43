/*
 * Shows a long toast or builds and shows an AlertDialog whose title, message and buttons are each
 * added only when their text is non-empty. showAlertDialog builds on createAlertBuilder, so
 * callers can also take the builder and customise it before showing.
 */
package app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

public class DialogUtils
{
  public static void showToast(Context context, String message)
  {
    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
  }

  public static void showAlertDialog(Context context, String title, String message, String textOK, String textCancel, DialogInterface.OnClickListener actionOK, DialogInterface.OnClickListener actionCancel)
  {
    AlertDialog.Builder builder = createAlertBuilder(context, title, message);
    // A null or empty label leaves that button out, so passing both empty gives a dialog with no
    // buttons.
    if (!StringUtils.isEmpty(textOK))
      builder.setPositiveButton(textOK, actionOK);

    if (!StringUtils.isEmpty(textCancel))
      builder.setNegativeButton(textCancel, actionCancel);

    // Builder.show creates the dialog and displays it at once.
    builder.show();
  }

  public static AlertDialog.Builder createAlertBuilder(Context context, String title, String message)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(context);

    // Null or empty title and message are skipped, so the dialog shows no header or body text for
    // them.
    if (!StringUtils.isEmpty(title))
      builder.setTitle(title);

    if (!StringUtils.isEmpty(message))
      builder.setMessage(message);
    return builder;
  }
}
