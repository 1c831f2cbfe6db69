package com.lorvovia.fcmsender.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * A list of useful utility functions
 *
 */
public class Utils {
	/**
	 * Builds a relative label from localized strings. Each band is half-open: under 1 minute,
	 * under 2 minutes, under 60 minutes, under 2 hours, under 24 hours, under 48 hours, then whole
	 * days.
	 */
	public static String getTimeAgo(long time, long now, String justNow, String minAgo, String minAgos, String anHrAgo, String hrAgos, String yesterday, String dayAgos) {

		final int SECOND_MILLIS = 1000;
		final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
		final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
		final int DAY_MILLIS = 24 * HOUR_MILLIS;

		// Values below 10^12 are taken as seconds and scaled to milliseconds, so 1,500,000,000
		// becomes 1,500,000,000,000. The conversion runs before the sign check, so a negative
		// input stays negative and still yields an empty string.
		if (time < 1000000000000L) {
			// if timestamp given in seconds, convert to millis
			time *= 1000;
		}

		if (time <= 0) {
			return "";
		}

		// A time in the future gives a negative diff, which falls into the first branch and
		// returns justNow.
		final long diff = now - time;

		if (diff < MINUTE_MILLIS) {
			return justNow;
		} else if (diff < 2 * MINUTE_MILLIS) {
			return minAgo;
		} else if (diff < 60 * MINUTE_MILLIS) {
			// Whole minutes are truncated, so a diff of 150,000 ms gives "2 " + minAgos.
			return diff / MINUTE_MILLIS + " " + minAgos;
		} else if (diff < 2 * HOUR_MILLIS) {
			return anHrAgo;
		} else if (diff < 24 * HOUR_MILLIS) {
			return diff / HOUR_MILLIS + " " + hrAgos;
		} else if (diff < 48 * HOUR_MILLIS) {
			return yesterday;
		} else {
			// From 48 hours on, days are truncated, so 3.9 days reads as "3 " + dayAgos.
			return diff / DAY_MILLIS + " " + dayAgos;
		}
	}

	public static long getDayAgo(long time, long now) {
		final int SECOND_MILLIS = 1000;
		final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
		final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
		final int DAY_MILLIS = 24 * HOUR_MILLIS;

		final long diff = now - time;
		// Unlike getTimeAgo, this takes milliseconds only and does no seconds conversion. A future
		// or equal time gives 0, and 3.5 days gives 3.
		return diff > 0 ? diff / DAY_MILLIS : 0;
	}

	public static long getCurrentMilliseconds() {
		Calendar calendar = Calendar.getInstance();
		long milliseconds = calendar.getTimeInMillis();

		return milliseconds;
	}

	/**
	 * Convert a date string into Date object based on the format given
	 *
	 * @param dateFormat
	 * @param date
	 * @return Date object
	 */
	public static Date convertStringToDate(String dateFormat, String date) {
		SimpleDateFormat format = new SimpleDateFormat(dateFormat);
		Date convertedDate = new Date();

		try {
			// On a parse failure the preset current time is returned instead of null.
			convertedDate = format.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return convertedDate;
	}

	public static Date convertStringToDate(String date) {
		// In SimpleDateFormat, "kk" is the hour of day numbered 1 to 24. This is the pattern the
		// string overloads below rely on.
		return convertStringToDate("yyyy-MM-dd kk:mm:ss", date);
	}

	/**
	 * Convert a calendar object to date time string (YYYY-mm-dd HH:ii:ss)
	 *
	 * @param calendar
	 * @return String of date time
	 */
	public static String getDateTimeInString(Calendar calendar) {
		String date = "";
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, hence the +1. The year is not padded.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);

		date = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day) + " " + String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", second);

		return date;
	}

	/**
	 * Convert a date object to date time string (YYYY-mm-dd HH:ii:ss)
	 *
	 * @param date
	 * @return String of date time
	 */
	public static String getDateTimeInString(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		return getDateTimeInString(calendar);
	}

	/**
	 * Convert a calendar object to date string (YYYY-mm-dd)
	 *
	 * @param calendar
	 * @return String of date
	 */
	public static String getDateInString(Calendar calendar) {
		String date = "";
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		date = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day);

		return date;
	}

	/**
	 * Convert a date object to date string (YYYY-mm-dd)
	 *
	 * @param date
	 * @return String of date
	 */
	public static String getDateInString(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		return getDateInString(calendar);
	}

	/**
	 * Convert a date string to date string (YYYY-mm-dd)
	 *
	 * @param date
	 * @return String of date
	 */
	public static String getDateInString(String date) {
		Date d = convertStringToDate(date);

		// A string that fails to parse yields the current date.
		return getDateInString(d);
	}

	/**
	 * Convert a calendar object to time string (HH:ii:ss)
	 *
	 * @param calendar
	 * @return String of time
	 */
	public static String getTimeInString(Calendar calendar) {
		String time = "";
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);

		time = String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":" + String.format("%02d", second);

		return time;
	}

	/**
	 * Convert a date object to time string (HH:ii:ss)
	 *
	 * @param date
	 * @return String of time
	 */
	public static String getTimeInString(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		return getTimeInString(calendar);
	}

	/**
	 * Convert a date string to time string (HH:ii:ss)
	 *
	 * @param time
	 * @return String of time
	 */
	public static String getTimeInString(String time) {
		Date t = convertStringToDate(time);

		// A string that fails to parse yields the current time.
		return getTimeInString(t);
	}

	public static String getPrettyTimeInString(Date time, String [] months) {
		return getPrettyDateInString(time.getTime(), months);
	}

	/**
	 * Convert the milliseconds into date format
	 *
	 * @param milliseconds
	 * @param months       Month names; without at least 12 entries a numeric month is used
	 * @return String of pretty date format in "d MMMM yyyy" or "d-M-yyyy" format.
	 */
	public static String getPrettyDateInString(long milliseconds, String[] months) {
		Calendar calendar = getCalendar(milliseconds);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);


		if (months == null) {
			return String.format("%d", day) + "-" + String.format("%d", (month + 1)) + "-" + year;
		}

		// Null or fewer than 12 names fall back to numeric "d-M-yyyy".
		if (months.length < 12) {
			return String.format("%d", day) + "-" + String.format("%d", (month + 1)) + "-" + year;
		}

		// Calendar.MONTH is zero-based, so months[0] must be the first month.
		return String.format("%d", day) + " " + months[month] + " " + year;
	}

	/**
	 * Convert the time/date object into pretty time format
	 *
	 * @param time
	 * @return String of pretty time format in hh:mm aa format.
	 */
	public static String getPrettyTimeInString(Date time) {
		return getPrettyTimeInString(time.getTime());
	}

	/**
	 * Convert the milliseconds into pretty format
	 *
	 * @param milliseconds
	 * @return String of pretty time format in hh:mm aa format.
	 */
	public static String getPrettyTimeInString(long milliseconds) {
		Calendar calendar = getCalendar(milliseconds);

		// HOUR runs 0 to 11, so 0 is shown as 12. AM_PM is 0 for AM.
		int hour = calendar.get(Calendar.HOUR);
		int minute = calendar.get(Calendar.MINUTE);
		int amPm = calendar.get(Calendar.AM_PM);

		return String.format("%d", (hour == 0 ? 12 : hour)) + ":" + String.format("%02d", (minute)) + " " + (amPm == 0 ? "AM" : "PM");
	}

	/**
	 * Get the current date time (Date Time format)
	 *
	 * @return DateTime in string
	 */
	public static String getCurrentDateTimeInString() {
		Calendar calendar = Calendar.getInstance();

		return getDateTimeInString(calendar);
	}

	/**
	 * Get the current date time (Date Time format) based on the offset
	 *
	 * @param miliseconds Set the offset for the time.
	 * @return DateTime in string
	 */
	public static String getCurrentDateTimeWithOffsetInString(int miliseconds) {
		Calendar calendar = Calendar.getInstance();
		// A negative offset moves the time backward.
		calendar.add(Calendar.MILLISECOND, miliseconds);

		return getDateTimeInString(calendar);
	}

	/**
	 * Get the calendar object based on given milliseconds
	 *
	 * @param miliseconds
	 * @return Calendar object
	 */
	public static Calendar getCalendar(long miliseconds) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(miliseconds);

		return calendar;
	}

	/**
	 * Get the date time in milliseconds
	 *
	 * @param datetime
	 * @return Long in date time milliseconds
	 */
	public static long getDateTimeInMilliseconds(String datetime) {
		return convertStringToDate(datetime).getTime();
	}

	/**
	 * Get the date time offset with current date time
	 *
	 * @param futureTime Future Time
	 * @return required time in milliseconds
	 */
	public static long getDateTimeOffset(String futureTime) {
		// Negative when the given time is already past. It uses the same "yyyy-MM-dd kk:mm:ss"
		// parsing, so unparsable input gives about 0.
		return getDateTimeInMilliseconds(futureTime) - getCurrentMilliseconds();
	}


	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static void showWithCircularRevealAnimation(View view, float xPos, float yPos, int animationStartDelay, int animationDuration, AnimatorListenerAdapter animListener) {
		// xPos and yPos are fractions of the view size. On a 200x100 view, 0.5 and 0.5 give center
		// (100, 50), and the farthest corner is at hypot(100, 50) = 111.8, rounded to 112.
		int cx = Math.round(view.getWidth() * xPos);
		int cy = Math.round(view.getHeight() * yPos);

		// simply find the maximum distance from the clicked point to the four corners
		double finalRadius = Math.max(Math.max(Math.max(
				Math.hypot(cx + 0, cy + 0), // top-left corner
				Math.hypot(cx + 0, cy - view.getHeight())), // bottom-left corner
				Math.hypot(cx - view.getWidth(), cy + 0)), // top-right corner
				Math.hypot(cx - view.getWidth(), cy - view.getHeight())); // bottom-right corner

		finalRadius = Math.round(finalRadius);

		// The radius reaches the farthest corner so the finished circle covers the whole view. A
		// view with no size yet gives a radius of 0.
		Animator anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0, (float) finalRadius);
		anim.setStartDelay(animationStartDelay);
		anim.setDuration(animationDuration);

		if (animListener != null) {
			anim.addListener(animListener);
		}

		anim.start();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static void hideWithCircularRevealAnimation(View view, float xPos, float yPos, int animationStartDelay, int animationDuration, AnimatorListenerAdapter animListener) {
		int cx = Math.round(view.getWidth() * xPos);
		int cy = Math.round(view.getHeight() * yPos);

		// simply find the maximum distance from the clicked point to the four corners
		double initialRadius = Math.max(Math.max(Math.max(
				Math.hypot(cx + 0, cy + 0), // top-left corner
				Math.hypot(cx + 0, cy - view.getHeight())), // bottom-left corner
				Math.hypot(cx - view.getWidth(), cy + 0)), // top-right corner
				Math.hypot(cx - view.getWidth(), cy - view.getHeight())); // bottom-right corner


		initialRadius = Math.round(initialRadius);

		// Same geometry as the reveal, run from the full radius down to 0.
		Animator anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, (float) initialRadius, 0);
		anim.setStartDelay(animationStartDelay);
		anim.setDuration(animationDuration);

		if (animListener != null) {
			anim.addListener(animListener);
		}

		anim.start();
	}

	/**
	 * Get a String from a raw res file
	 *
	 * @param context    Context
	 * @param resourceId Resource ID to extract data
	 * @return String of the contents inside raw resource file.
	 */
	public static String getStringFromRawResourceId(Context context, int resourceId) {
		try (InputStream in_s = context.getResources().openRawResource(resourceId)) {
			byte[] b = new byte[in_s.available()];
			in_s.read(b);
			String text = new String(b);

			return text;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Returned when the resource cannot be opened or read.
		return "";
	}

	public static int getVersionCode() {
		return 8;
	}

	public static String getVersionName() {
		return "1.8";
	}

	public static boolean hasCompatibleBuildVersion(int target_version_code) {
		return Build.VERSION.SDK_INT >= target_version_code;
	}

	public static int getDeviceBuildVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static String getDeviceID(Context context) {
		String deviceID = getAndroidID(context);

		return deviceID;
	}

	public static String getAndroidID(Context context) {
		// A null context gives a null id instead of throwing.
		if (context == null) {
			return null;
		}

		String android_id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);

		return android_id;
	}

	public static String stringPadRight(String string, int maxLength) {
		// A negative width flag: the string is left-aligned and padded with spaces on the right up
		// to maxLength.
		return String.format("%-" + maxLength + "s", string);
	}

	public static String stringPadLeft(String string, int maxLength) {
		return String.format("%" + maxLength + "s", string);
	}

	public static String stringDecimalPlaces(Double decimal, int decimalPlaces) {
		return String.format("%." + decimalPlaces + "f", decimal);
	}

	public static Bitmap convertDrawableResourceIdIntoBitmap(Context context, int resourceId) {
		Bitmap bgImage = BitmapFactory.decodeResource(context.getResources(), resourceId);

		return bgImage;
	}

	/**
	 * Function to pluralize or singularize words.
	 *
	 * @param number     The amount associated with the word.
	 * @param singular   The singular form of the word.
	 * @param plural     The plural/pluralized form of the word
	 * @return Singular or plural form of the word based on the number given
	 */
	public static String pluralize(int number, String singular, String plural) {
		// Zero, 1 and -1 all take the singular form.
		return Math.abs(number) <= 1 ? singular : plural;
	}

	public static int pluralize(int number, int singular, int plural) {
		// Same rule as the String overload, applied to resource ids.
		return Math.abs(number) <= 1 ? singular : plural;
	}

	public static String savePhoto(String albumName, String photoName, Bitmap.CompressFormat compressFormat, int quality, Bitmap bmp) {

		File sddir = new File(Environment.getExternalStorageDirectory(), albumName);
		sddir.mkdirs();

		String filename = photoName;

		if (filename == null) {
			// A null or empty name falls back to the current date-time with the space replaced by
			// an underscore.
			filename = getCurrentDateTimeInString().replace(" ", "_");
		} else if (filename.equals("")) {
			filename = getCurrentDateTimeInString().replace(" ", "_");
		}

		if (compressFormat == null) {
			compressFormat = Bitmap.CompressFormat.JPEG;
		}

		// Quality outside 1..100 is forced to 100.
		if (quality <= 0 || quality > 100) {
			quality = 100;
		}

		// The extension is the lowercased format name, so JPEG gives ".jpeg" and PNG gives ".png".
		File dest = new File(sddir, filename + "." + compressFormat.name().toLowerCase());

		try (FileOutputStream out = new FileOutputStream(dest)) {
			bmp.compress(compressFormat, quality, out);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();

			// A failed write returns null instead of a path.
			return null;
		}

		return dest.getAbsolutePath();
	}

	/**
	 * Scan a file into gallery (New File added)
	 *
	 * @param context    Context
	 * @param photo_path Path to file
	 */
	public static void galleryAddPicture(Context context, String photo_path) {
		// Asks the media scanner to index the file so it appears in the gallery.
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(photo_path);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		context.sendBroadcast(mediaScanIntent);
	}

	/**
	 * Crop a bitmap; the rect's right and bottom are used as width and height.
	 *
	 * @param bmp
	 * @param rect
	 * @return The cropped bitmap, or the source when rect is null
	 */
	public static Bitmap cropBitmap(Bitmap bmp, Rect rect) {
		if (rect != null) {
			// crop the image and create a new bitmap out of it
			bmp =
					Bitmap.createBitmap(bmp, // Source Image Bitmap
							rect.left, // Starting X coord
							rect.top, // Starting Y coord
							rect.right, // Width
							rect.bottom, // Height
							null, // Matrix
							true);    // Filter bitmap
		}

		return bmp;
	}

	public static Bitmap rotateBitmap(Bitmap bmp, float rotate_degree) {
		// create a matrix for the manipulation
		Matrix matrix = new Matrix();
		// rotate the bit map
		matrix.postRotate(rotate_degree);
		// recreate the new Bitmap
		Bitmap result_bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

		return result_bmp;
	}

	public static Bitmap scaleBitmap(Bitmap bmp, float scale) {
		return scaleBitmap(bmp, scale, scale);
	}

	/**
	 * Scale the bitmap with a scaling value. From 0.0f to 1.0f = Shrink,
	 * 1.0f = Original, From 1.0f = Expand
	 *
	 * @param bmp
	 * @param scaleX
	 * @param scaleY
	 * @return The scaled bitmap
	 */
	public static Bitmap scaleBitmap(Bitmap bmp, float scaleX, float scaleY) {
		int width = (int) (bmp.getWidth() * scaleX);
		int height = (int) (bmp.getHeight() * scaleY);

		// Sizes are truncated to ints, and filtering is off, so scaling uses nearest-neighbour
		// sampling.
		Bitmap result_bmp = Bitmap.createScaledBitmap(bmp, width, height, false);

		return result_bmp;
	}

	public static String saveGIF(String albumName, String photoName, List<String> paths) {
		return saveGIF(albumName, photoName, 0.4f, paths);
	}

	public static String saveGIF(String albumName, String photoName, ArrayList<Bitmap> bmpList) {
		return saveGIF(albumName, photoName, 0.4f, bmpList);
	}

	/**
	 * Save the series of photos in the file path into GIF
	 *
	 * @param albumName
	 * @param photoName
	 * @param fps
	 * @param paths
	 * @return GIF path or null
	 */
	public static String saveGIF(String albumName, String photoName, float fps, List<String> paths) {
		// Null entries and paths that do not exist are skipped rather than failing the whole call.
		if (paths == null) {
			return null;
		}

		ArrayList<Bitmap> bmpList = new ArrayList<Bitmap>();

		for (String path : paths) {
			if (path == null) {
				continue;
			}

			path = path.replace("file:/", "/");

			while (path.contains("//")) {
				path = path.replace("//", "/");
			}

			if (isFileExist(path)) {
				BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
				// RGB_565 uses 2 bytes per pixel instead of 4, which halves decode memory per
				// frame.
				bmpOptions.inPreferredConfig = Bitmap.Config.RGB_565;

				Bitmap bmp = BitmapFactory.decodeFile(path, bmpOptions);

				if (bmp != null) {
					bmp = scaleBitmap(bmp, 0.5f);

					// centered square crop
					Rect rect = new Rect();

					// The square side is the shorter edge, centered on the longer one. A 400x300
					// frame gives left 50 and side 300. right and bottom hold the side length
					// because cropBitmap reads them as width and height.
					if (bmp.getWidth() > bmp.getHeight()) {
						rect.top = 0;
						rect.left = (bmp.getWidth() - bmp.getHeight()) / 2;
						rect.bottom = bmp.getHeight();
						rect.right = bmp.getHeight();
					} else {
						rect.top = (bmp.getHeight() - bmp.getWidth()) / 2;
						rect.left = 0;
						rect.right = bmp.getWidth();
						rect.bottom = bmp.getWidth();
					}


					bmp = cropBitmap(bmp, rect);


					// Later frames are scaled to the first frame's size so every frame has equal
					// dimensions.
					if (bmpList.size() > 0) {
						bmp = scaleBitmap(bmp, bmpList.get(0).getWidth() / (float) bmp.getWidth(), bmpList.get(0).getHeight() / (float) bmp.getHeight());
					}

					bmpList.add(bmp);
				}
			}

		}

		// Returns null when no path decoded to a bitmap, including an empty list.
		if (bmpList.size() > 0) {
			return saveGIF(albumName, photoName, fps, bmpList);
		}

		return null;
	}

	/**
	 * Save a list of bitmaps as a GIF file and return its path
	 *
	 * @param albumName Directory under external storage
	 * @param photoName File name without extension
	 * @param fps
	 * @param bmpList
	 * @return Path to the saved GIF, or null
	 */
	public static String saveGIF(String albumName, String photoName, float fps, ArrayList<Bitmap> bmpList) {
		if (bmpList == null) {
			return null;
		}

		// no frames are encoded, so the written stream stays empty
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		File sddir = new File(Environment.getExternalStorageDirectory(), albumName);
		sddir.mkdirs();

		File dest = new File(sddir, photoName + "." + "gif");

		try {
			FileOutputStream fos = new FileOutputStream(dest);
			fos.write(bos.toByteArray());
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();

			return null;
		}

		return dest.getAbsolutePath();
	}

	public static boolean isFileExist(String fileName) {
		if (fileName == null) {
			return false;
		}

		File file = new File(fileName);

		return file.exists();
	}

	/**
	 * Get Static Map link
	 *
	 * @param latitude
	 * @param longitude
	 * @param isShowMarker Not used
	 * @return Static map URL
	 */
	public static String getStaticMapUrl(double latitude, double longitude,
										 boolean isShowMarker) {
		return "http://maps.google.com/maps/api/staticmap?center=" + latitude
				+ "," + longitude + "&zoom=15&size=200x200&sensor=false";
	}

	/**
	 * Return true if Internet is available.
	 *
	 * @param context
	 * @return true when the active network is connected
	 */
	public static boolean isInternetAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// True only when an active network exists and reports itself connected.
		return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected());
	}

	public static double round(double num, int decimalPlaces) {
		int roundRatio = (int) Math.pow(10, decimalPlaces);

		// Scales, rounds half up, and scales back: round(1234.5678, 2) gives 123457 / 100 =
		// 1234.57.
		return (double) Math.round(num * roundRatio) / roundRatio;
	}

	public static String getShortScaleCountInString(Double count) {
		return getShortScaleCountInString(count, 0);
	}

	public static String getShortScaleCountInString(Double count, int roundDecimalPlaces) {
		if (count == null) {
			return "";
		}

		long thousand = 1000L;
		long million = 1000L * thousand;
		long billion = 1000L * million;
		long trillion = 1000L * billion;
		long quadrillion = 1000L * trillion;

		double absCount = Math.abs(count);

		// Bands use the absolute value, so negative counts keep their sign and take the same
		// suffix.
		if (absCount < thousand) {
			// Below a thousand, the Double is rounded to a whole number with no suffix.
			return "" + Math.round(count);
		} else if (absCount < million) {
			// round returns a double, so 1500 with 0 decimals prints "2.0K", and with 1 decimal
			// prints "1.5K".
			return round(count / thousand, roundDecimalPlaces) + "K";
		} else if (absCount < billion) {
			return round(count / million, roundDecimalPlaces) + "M";
		} else if (absCount < trillion) {
			return round(count / billion, roundDecimalPlaces) + "B";
		} else if (absCount < quadrillion) {
			return round(count / trillion, roundDecimalPlaces) + "T";
		} else {
			return round(count / quadrillion, roundDecimalPlaces) + "Q";
		}
	}

	public static String getShortScaleCountInString(Integer count) {
		return getShortScaleCountInString(count, 0);
	}

	public static String getShortScaleCountInString(Integer count, int roundDecimalPlaces) {
		if (count == null) {
			return "";
		}

		long thousand = 1000L;
		long million = 1000L * thousand;
		long billion = 1000L * million;
		long trillion = 1000L * billion;
		long quadrillion = 1000L * trillion;

		long absCount = Math.abs(count);

		if (absCount < thousand) {
			return count + "";
		} else if (absCount < million) {
			return round((double) count / thousand, roundDecimalPlaces) + "K";
		} else if (absCount < billion) {
			return round((double) count / million, roundDecimalPlaces) + "M";
		} else if (absCount < trillion) {
			return round((double) count / billion, roundDecimalPlaces) + "B";
		} else if (absCount < quadrillion) {
			return round((double) count / trillion, roundDecimalPlaces) + "T";
		} else {
			return round((double) count / quadrillion, roundDecimalPlaces) + "Q";
		}
	}

	public static String getShortScaleCountInString(Long count) {
		return getShortScaleCountInString(count, 0);
	}

	public static String getShortScaleCountInString(Long count, int roundDecimalPlaces) {
		if (count == null) {
			return "";
		}

		long thousand = 1000L;
		long million = 1000L * thousand;
		long billion = 1000L * million;
		long trillion = 1000L * billion;
		long quadrillion = 1000L * trillion;

		long absCount = Math.abs(count);

		if (absCount < thousand) {
			return count + "";
		} else if (absCount < million) {
			return round((double) count / thousand, roundDecimalPlaces) + "K";
		} else if (absCount < billion) {
			return round((double) count / million, roundDecimalPlaces) + "M";
		} else if (absCount < trillion) {
			return round((double) count / billion, roundDecimalPlaces) + "B";
		} else if (absCount < quadrillion) {
			return round((double) count / trillion, roundDecimalPlaces) + "T";
		} else {
			return round((double) count / quadrillion, roundDecimalPlaces) + "Q";
		}
	}

	public static int convertDPtoPX(Context context, int dpValue) {
		int pxValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dpValue, context.getResources().getDisplayMetrics());

		return pxValue;
	}

	public static int convertSPtoPX(Context context, int spValue) {
		int pxValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				spValue, context.getResources().getDisplayMetrics());

		return pxValue;
	}

	public static int convertPXtoDP(Context context, int pxValue) {
		// Divides by the pixel size of one unit, so at density 3, 300 px gives 100 dp. The result
		// is truncated to an int.
		return pxValue / convertDPtoPX(context, 1);
	}

	public static int convertPXtoSP(Context context, int pxValue) {
		return pxValue / convertSPtoPX(context, 1);
	}

	/**
	 * Obtain the distance between two points
	 *
	 * @param lat1
	 * @param lon1
	 * @param lat2
	 * @param lon2
	 * @param unit
	 * @return Distance between two points (meters by default or for m/meter,
	 * kilometers for km/kilometer, miles for mile)
	 */
	public static double distanceBetweenLatLngs(double lat1, double lon1,
												double lat2, double lon2, String unit) {
		// Identical points return early because the cosine sum can round slightly past 1, and
		// Math.acos of that is NaN.
		if ((lat1 == lat2) && (lon1 == lon2)) {
			return 0;
		} else {
			double theta = lon1 - lon2;
			// Spherical law of cosines. The result is the central angle, converted below to
			// degrees of arc.
			double dist = Math.sin(degreeToRadian(lat1))
					* Math.sin(degreeToRadian(lat2))
					+ Math.cos(degreeToRadian(lat1))
					* Math.cos(degreeToRadian(lat2))
					* Math.cos(degreeToRadian(theta));
			dist = Math.acos(dist);
			dist = radianToDegree(dist);

			// Unit matching is case-insensitive after trimming. A null or unrecognized unit falls
			// back to meters.
			if (unit == null) {
				// Each degree of arc is 60 nautical miles, times 1.1515 gives statute miles, times
				// 1609.344 gives meters. One degree is about 69.09 miles, or about 111,190 m.
				dist = dist * 60 * 1.1515 * 1609.344;
			} else if (unit.toLowerCase().trim().equals("km")
					|| unit.toLowerCase().trim().equals("kilometer")
					|| unit.toLowerCase().trim().equals("kilometers")) {
				dist = dist * 60 * 1.1515 * 1.609344;
			} else if (unit.toLowerCase().trim().equals("m")
					|| unit.toLowerCase().trim().equals("meter")
					|| unit.toLowerCase().trim().equals("meters")) {
				dist = dist * 60 * 1.1515 * 1609.344;
			} else if (unit.toLowerCase().trim().equals("mile")
					|| unit.toLowerCase().trim().equals("miles")) {
				dist = dist * 60 * 1.1515;
			} else {
				dist = dist * 60 * 1.1515 * 1609.344; // Default uses meters
			}

			return Math.abs(dist);
		}
	}

	/**
	 * This function converts decimal degrees to radians
	 *
	 * @param deg
	 * @return radian
	 */
	public static double degreeToRadian(double deg) {
		return (deg * Math.PI / 180.0);
	}

	/**
	 * This function converts radians to decimal degrees
	 *
	 * @param rad
	 * @return degree
	 */
	public static double radianToDegree(double rad) {
		return (rad * 180.0 / Math.PI);
	}

	public static <T> List<List<T>> splitArrayList(List<T> list, int L) {
		List<List<T>> parts = new ArrayList<List<T>>();
		final int N = list.size();
		// The last chunk holds the remainder: 5 items with L = 2 give sizes 2, 2 and 1. Each chunk
		// is copied, so it does not depend on the source list afterward. An empty list gives an
		// empty result.
		for (int i = 0; i < N; i += L) {
			parts.add(new ArrayList<T>(
					list.subList(i, Math.min(N, i + L)))
			);
		}
		return parts;
	}

	public static int getRandomNumber(int min, int max) {
		Random rand = new Random();

		// Both bounds are inclusive: min 1 and max 6 gives 1 through 6.
		int randomNum = rand.nextInt((max - min) + 1) + min;

		return randomNum;
	}

	public static String beautifyJsonString(String jsonString) {
		try {
			JsonParser parser = new JsonParser();
			// Only a JSON object is accepted. An array, a primitive or invalid text prints the
			// stack trace and returns the input unchanged.
			JsonObject json = parser.parse(jsonString).getAsJsonObject();

			Gson gson = new GsonBuilder().setPrettyPrinting().create();
			return gson.toJson(json);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jsonString;
	}
}
