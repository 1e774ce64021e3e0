/*
 * Shows a dialog that cannot be cancelled and asks the user to grant permissions in system
 * settings. Its positive button opens this app's details screen through startActivityForResult on
 * the stored activity or fragment, so the caller receives the result under the request code.
 * Builder collects the texts, and build fills any empty ones with defaults before calling the
 * private constructor. The static show methods are shortcuts taking only a message and request
 * code.
 */
package com.evtetro.xgjy.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

public class AppSettingsDialog implements DialogInterface.OnClickListener {
    /**
     * An Activity, support Fragment or platform Fragment; startForResult picks the call by runtime
     * type, and for any other object the positive button launches nothing.
     */
    private Object mActivityOrFragment;
    /**
     * Builds the dialog and supplies the package name for the settings screen.
     */
    private Context mContext;
    private final String mRationale;
    private final String mTitle;
    private final String mPositiveButtonText;
    private final String mNegativeButtonText;
    private DialogInterface.OnClickListener mNegativeListener;
    /**
     * Already normalized by build to a positive value or -1.
     */
    private final int mRequestCode;

  private AppSettingsDialog(@NonNull Object activityOrFragment, @NonNull Context context, @Nullable String rationale, @Nullable String title, @Nullable String postitiveString, @Nullable String negitiveString, @Nullable DialogInterface.OnClickListener negitiveListener, int requestCode) {
    this.mActivityOrFragment = activityOrFragment;
    this.mContext = context;
    this.mRationale = rationale;
    this.mTitle = title;
    this.mPositiveButtonText = postitiveString;
    this.mNegativeButtonText = negitiveString;
    // With no listener given, the negative button just dismisses the dialog.
    if(negitiveListener == null) {
      this.mNegativeListener = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
      };
    } else {
      this.mNegativeListener = negitiveListener;
    }

    this.mRequestCode = requestCode;
  }

  AlertDialog showDialog() {
      // The positive button is wired to this object, so a press reaches onClick below.
      return (new AlertDialog.Builder(this.mContext)).setCancelable(false).setTitle(this.mTitle).setMessage(this.mRationale).setPositiveButton(this.mPositiveButtonText, this).setNegativeButton(this.mNegativeButtonText, this.mNegativeListener).show();
  }

  private void startForResult(Intent intent) {
      if(this.mActivityOrFragment instanceof Activity) {
          ((Activity)this.mActivityOrFragment).startActivityForResult(intent, this.mRequestCode);
      } else if(this.mActivityOrFragment instanceof Fragment) {
          ((Fragment)this.mActivityOrFragment).startActivityForResult(intent, this.mRequestCode);
      } else if(this.mActivityOrFragment instanceof android.app.Fragment) {
          ((android.app.Fragment)this.mActivityOrFragment).startActivityForResult(intent, this.mRequestCode);
      }
  }

  public void onClick(DialogInterface dialog, int which) {
      // A "package:" URI naming this app makes the settings action open this app's own details
      // page rather than a general list.
      Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      intent.setData(Uri.fromParts("package", this.mContext.getPackageName(), null));
      this.startForResult(intent);
  }

  /**
   * The message becomes the rationale; title and button texts fall back to the defaults set in
   * build.
   */
  public static void show(@NonNull Activity activity, int requestCode,String message) {
      (new Builder(activity,message)).setRequestCode(requestCode).build().show();
  }

  public static void show(@NonNull Fragment fragment, int requestCode,String message) {
      (new Builder(fragment,message)).setRequestCode(requestCode).build().show();
  }

  public static void show(@NonNull android.app.Fragment fragment, int requestCode,String message) {
      (new Builder(fragment,message)).setRequestCode(requestCode).build().show();
  }

  public void show() {
      this.showDialog();
  }

  /**
   * Collects optional texts, a negative-button listener and a request code; every setter returns
   * this for chaining.
   */
  public static class Builder {
      private Object mActivityOrFragment;
      private Context mContext;
      private String mRationale;
      private String mTitle;
      private String mPositiveButton;
      private String mNegativeButton;
      private DialogInterface.OnClickListener mNegativeListener;
      /**
       * Stays -1 unless a positive code is set.
       */
      private int mRequestCode = -1;

      public Builder(@NonNull Activity activity) {
          this.mActivityOrFragment = activity;
          this.mContext = activity;
      }

    public Builder(@NonNull Activity activity,@NonNull String message) {
        this.mActivityOrFragment = activity;
        this.mContext = activity;
        this.mRationale = message;
    }

      /**
       * The fragment must be attached, since its activity is the context used for the dialog, for
       * resource strings and for the package name.
       */
      public Builder(@NonNull android.app.Fragment fragment) {
          this.mActivityOrFragment = fragment;
          this.mContext = fragment.getActivity();
      }
      public Builder(@NonNull android.app.Fragment fragment,@NonNull String message) {
          this.mActivityOrFragment = fragment;
          this.mContext = fragment.getActivity();
          this.mRationale = message;
      }

      public Builder(@NonNull Fragment fragment) {
          this.mActivityOrFragment = fragment;
          this.mContext = fragment.getContext();
      }

    public Builder(@NonNull Fragment fragment,@NonNull String message) {
        this.mActivityOrFragment = fragment;
        this.mContext = fragment.getContext();
        this.mRationale = message;
    }

    public Builder setTitle(String title) {
          this.mTitle = title;
          return this;
      }

      /**
       * The resource-id overloads resolve the text at once through the context taken in the
       * constructor.
       */
      public Builder setTitle(@StringRes int titleId) {
          this.mTitle = this.mContext.getString(titleId);
          return this;
      }

      public Builder setRationale(String rationale) {
          this.mRationale = rationale;
          return this;
      }

      public Builder setRationale(@StringRes int rationaleId) {
          this.mRationale = this.mContext.getString(rationaleId);
          return this;
      }

      public Builder setPositiveButton(String text) {
          this.mPositiveButton = text;
          return this;
      }

      public Builder setPositiveButton(@StringRes int textId) {
          this.mPositiveButton = this.mContext.getString(textId);
          return this;
      }

      public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
          this.mNegativeButton = text;
          this.mNegativeListener = listener;
          return this;
      }

      public Builder setNegativeButton(String text) {
          this.mNegativeButton = text;
          return this;
      }

      public Builder setNegativeButton(@StringRes int textId) {
          this.mNegativeButton = this.mContext.getString(textId);
          return this;
      }

      public Builder setRequestCode(int requestCode) {
          this.mRequestCode = requestCode;
          return this;
      }

      private void initValue() {
          // Null or empty texts get defaults, and any request code that is not positive becomes
          // -1, so 0 becomes -1 while 5 stays 5; the negative listener is defaulted later, in the
          // constructor.
          this.mRationale = TextUtils.isEmpty(this.mRationale)?"点击确定去设置界面设置权限":this.mRationale;
          this.mTitle = TextUtils.isEmpty(this.mTitle)?"设置":this.mTitle;
          this.mPositiveButton = TextUtils.isEmpty(this.mPositiveButton)?"确定":this.mPositiveButton;
          this.mNegativeButton = TextUtils.isEmpty(this.mNegativeButton)?"取消":this.mNegativeButton;
          this.mRequestCode = 0 < this.mRequestCode?this.mRequestCode:-1;
      }

      public AppSettingsDialog build() {
          // Defaults are only filled into empty values, so calling build again gives the same
          // result.
          this.initValue();
          return new AppSettingsDialog(this.mActivityOrFragment, this.mContext, this.mRationale, this.mTitle, this.mPositiveButton, this.mNegativeButton, this.mNegativeListener, this.mRequestCode);
      }
  }
}
