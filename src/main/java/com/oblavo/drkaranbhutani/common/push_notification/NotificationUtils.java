/*
 * Builds and posts tray notifications for push messages, plays the app's notification sound, and
 * offers helpers for foreground detection, clearing the tray and parsing timestamps. The
 * six-argument showNotificationMessage adds the message fields to the intent, builds a back stack
 * chosen by title, and wraps it in a PendingIntent. It then posts a big-picture notification if
 * the image URL downloads to a bitmap, and an inbox-style one otherwise. Tray ids are random, and
 * the image download blocks the calling thread.
 */
package com.oblavo.drkaranbhutani.common.push_notification;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;

import com.oblavo.drkaranbhutani.R;
import com.oblavo.drkaranbhutani.common.activity.UserNotificationActivity;
import com.oblavo.drkaranbhutani.patient.home.HomeActivity;
import com.oblavo.drkaranbhutani.patient.user_info.UserInfoForPatientActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class NotificationUtils {

    private Context mContext;


    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Vibration pattern in milliseconds: wait 500, then vibrate for 500.
     */
    long[] vibrationTime = {500, 500};


    /**
     * Delegates with a null image URL, which leads to the plain notification plus an extra sound.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String article_id) {
        showNotificationMessage(title, message, timeStamp, intent, null, article_id);
    }

    public void showNotificationMessage(final String title, final String message, final String timeStamp, Intent intent, String imageUrl, final String article_id) {
        // Check for empty push message
        if (TextUtils.isEmpty(message))
            return;

        // Resource id used for the first setSmallIcon call and for the large icon. On API 22 and
        // above it is the launcher icon.
        int icon = 0;
        // On API 21 and below the icon stays 0, so no large icon is decoded.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            icon = R.mipmap.ic_launcher;
        }

        // These extras are what the opened screen reads. image_url holds the URL before any folder
        // prefix below is added.
        intent.putExtra("heading", title);
        intent.putExtra("image_url", imageUrl);
        intent.putExtra("article_content", message);
        intent.putExtra("article_id", article_id);
        intent.putExtra("notification", true);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext);

        // The title picks a parent stack, so Back from the opened screen lands on that parent, and
        // unmatched titles add no parent. For three titles a fixed remote folder is prepended to
        // the image name, so an image value of a.jpg becomes that folder path ending in a.jpg.
        if (title.equals("User Appointment")) {
            imageUrl = "http://www.media.example/restaurants/app-food-solution/public/uploaded-images/moments_pics/" + imageUrl;
            stackBuilder.addParentStack(UserInfoForPatientActivity.class);
        } else if (title.equals("Appointment Confirmed")) {
            imageUrl = "http://www.media.example/restaurants/app-food-solution/public/uploaded-images/images/" + imageUrl;
            stackBuilder.addParentStack(HomeActivity.class);
        } else if (title.equals("Appointment Rejected")) {
            imageUrl = "http://www.media.example/restaurants/app-food-solution/public/uploaded-images/images/" + imageUrl;
            stackBuilder.addParentStack(HomeActivity.class);
        } else if (title.equals("Confirm User Appointment")) {
            stackBuilder.addParentStack(HomeActivity.class);
        } else if (title.equals("Notification")) {
            stackBuilder.addParentStack(UserNotificationActivity.class);
        } else if (title.equals("Appointment Confirmed")) {
            stackBuilder.addParentStack(UserInfoForPatientActivity.class);
        } else if (title.equals("User Appointment")) {
            stackBuilder.addParentStack(HomeActivity.class);
        } else if (title.equals("Confirm User Appointment")) {
            stackBuilder.addParentStack(HomeActivity.class);
        }

        // The target intent goes on top of any parent stack, so it is the screen that opens on
        // tap.
        stackBuilder.addNextIntent(intent);

        // The request code is 0–99. Two notifications with the same code share one PendingIntent;
        // FLAG_UPDATE_CURRENT gives it this message's extras.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(createID(), PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext);

        Uri alarmSound = Uri.parse("android.resource://" + mContext.getPackageName() + "/raw/notification");

        // A non-empty imageUrl that is not a web URL longer than four characters posts the plain
        // notification.
        if (!TextUtils.isEmpty(imageUrl)) {

            if (imageUrl != null && imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {

                // Blocking network fetch. A null bitmap, from an IO error or a response that is
                // not an image, falls back to the inbox layout.
                Bitmap bitmap = getBitmapFromURL(imageUrl);

                if (bitmap != null) {
                    showBigNotification(bitmap, notificationBuilder, icon, title, message, timeStamp, resultPendingIntent, alarmSound, article_id);
                } else {
                    showSmallNotification(notificationBuilder, icon, title, message, timeStamp, resultPendingIntent, alarmSound, article_id);
                }
            } else {
                showSmallNotification(notificationBuilder, icon, title, message, timeStamp, resultPendingIntent, alarmSound, article_id);
            }
        } else {
            showSmallNotification(notificationBuilder, icon, title, message, timeStamp, resultPendingIntent, alarmSound, article_id);
            // Only the no-image path also plays the raw notification sound, on top of the sound
            // set on the notification itself.
            playNotificationSound();
        }

    }

    private void showSmallNotification(NotificationCompat.Builder mBuilder, int icon, String title, String message, String timeStamp, PendingIntent resultPendingIntent, Uri alarmSound, String article_id) {

        // The notification itself uses the system default notification sound.
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        // The inbox style shows the message as a single line when expanded.
        inboxStyle.addLine(message);

        Notification notification;
        // setWhen and setSmallIcon are each called twice, and the later call wins. The shown time
        // therefore comes from the timestamp, and the small icon is the stat drawable.
        notification = mBuilder
                .setSmallIcon(icon)
                .setTicker(title)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentIntent(resultPendingIntent)
                .setSound(soundUri)
                .setStyle(inboxStyle)
                .setWhen(getTimeMilliSec(timeStamp))
                .setPriority(Notification.PRIORITY_MAX)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setVibrate(vibrationTime)
                .setLights(Color.RED, 3000, 3000)
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), icon))
                .setContentText(message)
                .build();

        int id = createID();
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(mContext.NOTIFICATION_SERVICE);
        // Tray ids fall in 100 to 199. A later notification that draws the same number replaces
        // this one in the tray.
        notificationManager.notify(id + 100, notification);
    }

    private void showBigNotification(Bitmap bitmap, NotificationCompat.Builder mBuilder, int icon, String title, String message, String timeStamp, PendingIntent resultPendingIntent, Uri alarmSound, String article_id) {

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        // Html.fromHtml drops markup, so the summary shows plain text while the content text keeps
        // the raw message.
        bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
        bigPictureStyle.bigPicture(bitmap);
        Notification notification;
        notification = mBuilder
                .setSmallIcon(icon)
                .setTicker(title)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentIntent(resultPendingIntent)
                .setSound(soundUri)

                .setStyle(bigPictureStyle)
                .setWhen(getTimeMilliSec(timeStamp))
                .setPriority(Notification.PRIORITY_MAX)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setVibrate(vibrationTime)
                .setLights(Color.RED, 3000, 3000)
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), icon))

                .setContentText(message)
                .build();

        int id = createID();
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(mContext.NOTIFICATION_SERVICE);
        // Offset 101 gives ids 101 to 200, which overlap the inbox notifications' range.
        notificationManager.notify(id + 101, notification);
    }

    /**
     * Returns 0 to 99 from a new Random on each call. It serves as both the PendingIntent request
     * code and the base of the tray id.
     */
    public int createID() {
        Random generator = new Random();
        return generator.nextInt(100);
    }

    /**
     * Downloading push notification image before displaying it in
     * the notification tray
     */
    public Bitmap getBitmapFromURL(String strURL) {
        // Opens the URL, decodes the whole response to a bitmap, and disconnects in finally on
        // every path. An IOException, including a malformed URL, returns null.
        HttpURLConnection connection = null;
        try {
            URL url = new URL(strURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream returns null when the bytes are not a decodable image.
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            return myBitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // Playing notification sound
    public void playNotificationSound() {
        try {
            // Plays the raw notification resource as a ringtone. Any exception is printed and
            // otherwise ignored.
            Uri alarmSound = Uri.parse("android.resource://"
                    + mContext.getPackageName() + "/raw/notification");
            Ringtone r = RingtoneManager.getRingtone(mContext,
                    alarmSound);
            r.play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Method checks if the app is in background or not
    public static boolean isAppIsInBackground(Context context) {
        // Starts as background and becomes foreground only when a match is found.
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);

        // Above API 20, running processes are scanned for a foreground one whose package list
        // includes this package. Older versions compare the package of the top activity in the
        // most recent task.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();

            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcessName : processInfo.pkgList) {
                        if (activeProcessName.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }
        return isInBackground;
    }

    // Clears notification tray messages
    public static void clearNotifications(Context context) {
        // Cancels every notification this app has posted, not only push ones.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    public static long getTimeMilliSec(String timeStamp) {
        // Expects year-month-day hours:minutes:seconds, read in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = format.parse(timeStamp);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Unparsable text gives 0, which as a notification time means the epoch.
        return 0;
    }
}
