/*
 * Static helpers for the app's screens. They format dates and durations relative to the current
 * clock, turn model lists into dialog labels, validate rule forms, and build device data. They
 * also keep notification text in default shared preferences and launch other apps and the store.
 * The class has no fields. State is shared only through the default SharedPreferences keys
 * TOKEN_FCM, NOTIFICATION_CONTENT and APPNAME, and through the object from CustomizationFactory,
 * which does lowercasing and supplies the store URL. Results of the relative-date methods depend
 * on when they are called, since they compare against new Date() or Calendar.getInstance().
 */
package com.lanvato.apps.hogar.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiOperatingSystem;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.domain.model.SensorVO;
import com.lanvato.apps.hogar.presentation.viewmodel.ConditionParameterRulesModel;
import com.lanvato.apps.hogar.presentation.viewmodel.LocalNetMapModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Every member is static and there are no fields, so calls can come in any order and keep nothing
 * between them.
 */
public class Utils {

	public static String errorCodeToString(int code) {
		return "" + code;
	}

	public static String errorCauseToString(String cause) {
		return cause;
	}

	public static String errorNotInDisk(){
		return "no tenemos la informaci\u00f3n en el dispositivo";
	}


	/**
	 * Days are matched by comparing dd/MM/yyyy strings rather than by arithmetic. A timestamp on
	 * yesterday's calendar day gets "yesterday at HH:mm", one two days back gets "day before
	 * yesterday at HH:mm", and any other day, today included, gets the full "HH:mm - dd/MM/yyyy"
	 * text.
	 */
	public static String formatdate(long dateRegistered, Context context) {

		SimpleDateFormat fmtToday = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
		SimpleDateFormat fmtSameDay = new SimpleDateFormat("HH:mm", Locale.getDefault());
		SimpleDateFormat fmtFullDate = new SimpleDateFormat("HH:mm - dd/MM/yyyy", Locale.getDefault());

		// This day string is the key compared against yesterday and the day before, so time of day
		// has no effect on which branch is taken.
		String dateFormatTime = fmtToday.format(dateRegistered);

		Calendar calYesterday = Calendar.getInstance();
		calYesterday.add(Calendar.DAY_OF_MONTH, -1);
		Date yesterday = calYesterday.getTime();
		// se compara la fecha con la de ayer
		if (dateFormatTime.equals(fmtToday.format(yesterday))) {
			String d = fmtSameDay.format(dateRegistered);
			return String.format(context.getString(R.string.ayer_a_las), d);
		} else {
			Calendar calDayBeforeYesterday = Calendar.getInstance();
			calDayBeforeYesterday.add(Calendar.DAY_OF_MONTH, -2);
			Date beforeYesterday = calDayBeforeYesterday.getTime();
			if (dateFormatTime.equals(fmtToday.format(beforeYesterday))) {
				String d = fmtSameDay.format(dateRegistered);
				return String.format(context.getString(R.string.antes_de_ayer_a_las), d);
			} else {
				String d = fmtFullDate.format(dateRegistered);
				return String.format(context.getString(R.string.a_las), d);
			}
		}
	}

	public static String formatdateForMeasuresDetail(long dateRegistered) {
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy H:mm:ss", Locale.getDefault());
		return format.format(dateRegistered);
	}

	public static String formatDateTimeForDevicesList(long dateRegistered) {
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
		return sdf.format(dateRegistered);
	}

	/**
	 * The thresholds are checked in order: under 60 seconds, under 60 minutes, under 23 hours,
	 * under 31 days, then months. A timestamp in the future gives a negative difference, which
	 * falls into the first branch and yields the "now" text.
	 */
	public static String formatDateEventsAndMessages(long dateRegistered, Context context) {
		Date date = new Date(dateRegistered);
		String string = "";

		// getDateDiff truncates, so 59.9 seconds counts as 59 and stays in this branch.
		if (Utils.getDateDiff(date, TimeUnit.SECONDS) < 60) {
			int diffInSg = (int) Utils.getDateDiff(date, TimeUnit.SECONDS);
			if (diffInSg == 1) {
				string = setDate(diffInSg, context.getString(R.string.hace_un_segundo), 1);
			} else if (diffInSg < 1) {
				string = setDate(diffInSg, context.getString(R.string.now), 1);
			} else {
				string = setDate(diffInSg, String.format(context.getString(R.string.hace_segundos), String.valueOf(diffInSg)), 1);
			}
		} else if (Utils.getDateDiff(date, TimeUnit.MINUTES) < 60) {
			// This rounds instead of truncating. For example, 90 seconds gives a whole-minute
			// difference of 1, so this branch is taken, and then round(90 / 60f) = round(1.5) = 2,
			// which shows the plural minutes text.
			int diffInMg = Math.round(Utils.getDateDiff(date, TimeUnit.SECONDS) / 60f);
			if (diffInMg == 1) {
				string = setDate(diffInMg, context.getString(R.string.hace_un_minuto), 1);
			} else {
				string = setDate(diffInMg, String.format(context.getString(R.string.hace_minutos), String.valueOf(diffInMg)), 1);
			}
		} else if (Utils.getDateDiff(date, TimeUnit.HOURS) < 23) {
			// Rounding can show 23 even though the branch needs fewer than 23 whole hours. For
			// example, 22h40m is 1360 minutes, and 1360 / 60 = 22.67 rounds to 23.
			int diffInHg = Math.round(Utils.getDateDiff(date, TimeUnit.MINUTES) / 60f);
			if (diffInHg == 1) {
				string = setDate(diffInHg, context.getString(R.string.hace_una_hora), 1);
			} else {
				string = setDate(diffInHg, String.format(context.getString(R.string.hace_horas), String.valueOf(diffInHg)), 1);
			}
		} else if (Utils.getDateDiff(date, TimeUnit.DAYS) < 31) {
			int diffInDg = Math.round(Utils.getDateDiff(date, TimeUnit.HOURS) / 24f);
			if (diffInDg == 1) {
				string = setDate(diffInDg, context.getString(R.string.ayer), 1);
			} else if (diffInDg == 2) {
				string = setDate(diffInDg, context.getString(R.string.antesdeayer), 1);
			} else {
				string = setDate(diffInDg, String.format(context.getString(R.string.hace_dias), String.valueOf(diffInDg)), 1);
			}
		} else {
			// A month is counted as 31 days. For example, 45 days gives round(1.45) = 1 and shows
			// the singular text, while 50 days gives round(1.61) = 2.
			int diffInMg = Math.round(Utils.getDateDiff(date, TimeUnit.DAYS) / 31f);
			if (diffInMg == 1) {
				string = setDate(diffInMg, context.getString(R.string.hace_un_meses), 1);
			} else {
				string = setDate(diffInMg, String.format(context.getString(R.string.hace_meses), String.valueOf(diffInMg)), 2);
			}
		}
		return string;
	}

	/**
	 * When number is 1, lettersCut - 1 characters are cut from the end; any other number returns
	 * the string unchanged. For example, "abcd" with lettersCut 1 gives substring(0, 4), the whole
	 * string, and with lettersCut 2 gives "abc".
	 */
	private static String setDate(long number, String string, int lettersCut) {
		if (number == 1) {
			return string.substring(0, (string.length() + 1) - lettersCut);
		}
		return string;
	}

	/**
	 * This is now minus the given date, so past dates are positive. TimeUnit.convert truncates
	 * toward zero; for example, 119999 ms is 1 minute.
	 */
	public static long getDateDiff(Date date, TimeUnit timeUnit) {
		long diffInMillies = new Date().getTime() - date.getTime();
		return timeUnit.convert(diffInMillies, TimeUnit.MILLISECONDS);
	}

	public static String formatDatForChart(long dateRegistered) {
		SimpleDateFormat sdfDate = new SimpleDateFormat("HH:mm dd/MM/yy", Locale.getDefault());
		return sdfDate.format(dateRegistered);
	}

	/**
	 * Each name sits at the same index as its service, so a selected dialog position maps back to
	 * services.get(position).
	 */
	public static CharSequence[] getServicesNames(Context context, List<MobileApiService> services) {
		List<CharSequence> names = new ArrayList<>();
		for (MobileApiService service : services) {
			String string = null;
			// The alias of the first hub is preferred over the service's own alias. When the
			// chosen alias is null, the name falls back to the APPNAME preference and then to the
			// app_name resource.
			if (service.getHubs() != null && !service.getHubs().isEmpty()) {
				string = service.getHubs().get(0).getAlias();
			}else{
				string=service.getAlias();
			}
			if (string == null) {
				names.add(PreferenceManager.getDefaultSharedPreferences(context).getString("APPNAME", context.getString(R.string.app_name)));
			} else {
				names.add(Utils.toLowerCase(string));
			}
		}

		return names.toArray(new CharSequence[names.size()]);
	}

	public static CharSequence[] getSensorNames(Context context, List<SensorVO> sensors) {
		List<CharSequence> names = new ArrayList<>();
		for (SensorVO sensor : sensors) {
		    names.add(Utils.toLowerCase(sensor.getAlias()));
		}
		return names.toArray(new CharSequence[names.size()]);
	}

	/**
	 * Services are matched by id with equals, not by object identity. The method returns -1 when
	 * no id matches.
	 */
	public static int getServicePosition(MobileApiService hub, List<MobileApiService> hubs) {
		for (int i = 0; i < hubs.size(); i++) {
			if (hubs.get(i).getId().equals(hub.getId())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Any text Double.parseDouble accepts counts as numeric, so "1e3", " 5 " and "NaN" all return
	 * true.
	 */
	public static boolean isNumeric(String strNum) {
		try {
			Double.parseDouble(strNum);
		} catch (NumberFormatException nfe) {
			return false;
		}
		return true;
	}

	/**
	 * Output is split recursively into 4000-character Log.d entries under the "-->" tag. For
	 * example, 9000 characters give entries of 4000, 4000 and 1000 characters.
	 */
	public static void longInfo(String str) {
		if (str.length() > 4000) {
			Log.d("-->", str.substring(0, 4000));
			longInfo(str.substring(4000));
		} else {
			Log.d("-->", str);
		}
	}

	public static SpannableString getMsgDialogNotSubscribe(final Activity mActivity) {
		String part1_msg = mActivity.getString(R.string.part1_msg);
		String part2_msg = mActivity.getString(R.string.part2_msg);

		String text = part1_msg + " " + part2_msg;

		SpannableString ss = new SpannableString(text);
		ClickableSpan span = new ClickableSpan() {
			@Override
			public void onClick(@NonNull View widget) {
				// The URL comes from the part3_msg resource and is trimmed so that surrounding
				// whitespace does not end up in the parsed Uri.
				Intent browserIntent =
						new Intent(Intent.ACTION_VIEW)
								.setData(Uri.parse(mActivity.getString(R.string.part3_msg).trim()));
				mActivity.startActivity(browserIntent);
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				// After the default link styling is applied, the underline is forced on and the
				// color is replaced with colorPrimary.
				super.updateDrawState(ds);
				ds.setUnderlineText(true);
				ds.setColor(mActivity.getResources().getColor(R.color.colorPrimary));
			}
		};
		// the link covers the second part, after the separating space
		ss.setSpan(span, part1_msg.length() + 1, part1_msg.length() + 1 + part2_msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * This has a side effect: BOOLEAN rules with a null or empty value are set to "false" before
	 * the completeness check, so they never count as missing. The loop does not stop at the first
	 * gap, so every BOOLEAN rule gets its default. An empty list returns true.
	 */
	public static boolean checkDataRulesComplete(List<ConditionParameterRulesModel> rules) {
		boolean complete = true;
		for (ConditionParameterRulesModel rule : rules) {
			if (rule.getType().equals("BOOLEAN")) {
				if (rule.getValue() == null || rule.getValue().equals("")) {
					rule.setValue("false");
				}
			}
			if (rule.isOptional() == false) {
				// For a required rule, a null value, an empty value, or the literal all-zeros list
				// text each count as unfilled.
				if(rule.getValue()==null || rule.getValue().equals("")||rule.getValue().equals("[0,0,0,0,0,0,0]")){
					complete = false;
				}
			}
		}
		return complete;
	}

	/**
	 * The two lists are paired by index, so dataRules must have at least as many entries as rules.
	 * The method returns true when any pair has two non-null values that differ. Pairs where
	 * either value is null are skipped.
	 */
	public static boolean checkSetData(List<ConditionParameterRulesModel> rules, List<ConditionParameterRulesModel> dataRules) {
		boolean set = false;
		for (int i = 0; i < rules.size(); i++) {
			if (rules.get(i).getValue() != null && dataRules.get(i).getValue() != null) {
				if (!rules.get(i).getValue().equals(dataRules.get(i).getValue())) {
						set = true;
				}
			}
		}
		return set;
	}

	/**
	 * File.mkdir creates only the last path element, so each level is created in order, parent
	 * before child.
	 */
	public static void createFolders() {

		File tresollosR = new File(Environment.getExternalStorageDirectory() + "/tresollosr");
		if (!tresollosR.exists()) {
			tresollosR.mkdir();
		}

		File media = new File(Environment.getExternalStorageDirectory() + "/tresollosr/media");
		if (!media.exists()) {
			media.mkdir();
		}

		File audio = new File(Environment.getExternalStorageDirectory() + "/tresollosr/media/audio");
		if (!audio.exists()) {
			audio.mkdir();
		}
	}

	/**
	 * The value is read as seconds and shown as mm:ss, and minutes are not capped at 59. For
	 * example, 125 gives "02:05", 45 gives "00:45", 0 gives "00:00" and 3600 gives "60:00".
	 */
	public static String getDuration(int duration) {
		String result = "00:00";

		if (duration != 0) {
			if (duration >= 60) {
				result = String.format("%02d", duration / 60) + ":" + String.format("%02d", duration % 60);
			} else {
				result = "00:" + String.format("%02d", duration);
			}
		}
		return result;
	}

	/**
	 * The descriptor combines the alias, ANDROID_ID, the manufacturer and model, the OS release
	 * and SDK level, and the stored FCM token. The token is an empty string when none has been
	 * saved. Notifications are always marked enabled.
	 */
	public static MobileApiDevice getDeviceData(String alias, Context context) {
		MobileApiDevice device = new MobileApiDevice();
		device.setAlias(alias);
		device.setUuid(getUuid(context));
		device.setMake(Build.MANUFACTURER);
		device.setModel(Build.MODEL);
		MobileApiOperatingSystem os = new MobileApiOperatingSystem(Build.VERSION.RELEASE, "" + Build.VERSION.SDK_INT);
		device.setOs(os);
		device.setToken(getToken(context));
		device.setNotificationsEnabled(true);
		return device;
	}

	public static String getUuid(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getToken(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("TOKEN_FCM", "");
	}

	/**
	 * The method returns false when the package manager has no launch intent for the package, for
	 * example when the app is not installed, and starts nothing in that case.
	 */
	public static boolean openApp(Context context, String packageApp) {
		PackageManager manager = context.getPackageManager();
		Intent i = manager.getLaunchIntentForPackage(packageApp);
		if (i == null) {
			return false;
		}
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		context.startActivity(i);
		return true;
	}

	public static boolean isValidEmail(CharSequence target) {
		// The empty check runs first, so null or "" returns false without reaching the pattern.
		return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	public static String getNotificationContent(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("NOTIFICATION_CONTENT", "");
	}

	/**
	 * New text is placed above older text, separated by a newline. For example, stored "A" plus
	 * new "B" becomes "B\nA". apply() writes in the background, but later reads in this process
	 * already see the new value.
	 */
	public static void addContentNotification(String text, Context context) {
		if (getNotificationContent(context).equals("")) {
			PreferenceManager.getDefaultSharedPreferences(context)
					.edit()
					.putString("NOTIFICATION_CONTENT", text)
					.apply();
		} else {
			String noti = text + "\n" + getNotificationContent(context);
			PreferenceManager.getDefaultSharedPreferences(context)
					.edit()
					.putString("NOTIFICATION_CONTENT", noti)
					.apply();
		}
	}

	public static void clearNotificationContent(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context)
				.edit()
				.putString("NOTIFICATION_CONTENT", "")
				.apply();
	}

	/**
	 * Id 111 must match the id the notification was posted with. The accumulated text is cleared
	 * as well, so the next message starts a fresh list.
	 */
	public static void clearNotification(Context context) {
		NotificationManager notMan = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notMan.cancel(111);
		clearNotificationContent(context);
	}

	/**
	 * The method returns an empty string when the package cannot be found.
	 */
	public static String getVersionApp(Context context) {
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Null returns an empty string instead of reaching the customization object, which lets
	 * callers pass aliases that may be missing.
	 */
	public static String toLowerCase(String string) {
		if (string != null) {
			return CustomizationFactory.getCustomization().getUtilsToLowerCase(string);
		} else {
			return "";
		}
	}

	/**
	 * Null and any unrecognized status both return an empty string.
	 */
	public static String parseUserStatus(String userStatus, Context context) {

		String returnString = "";
		if (userStatus == null) return returnString;

		if (userStatus.equals("STILL"))
			returnString = context.getString(R.string.status_parado);
		else if (userStatus.equals("ON_FOOT"))
			returnString = context.getString(R.string.status_andando);
		else if (userStatus.equals("ON_BIKE"))
			returnString = context.getString(R.string.status_en_bici);
		else if (userStatus.equals("IN_VEHICLE"))
			returnString = context.getString(R.string.status_en_vehiculo);

		return returnString;

	}

	public static String showDateAsShortHour(long dateTimeStamp) {
		Date d = new Date(dateTimeStamp);
		// There is no explicit locale here, so the device default applies. HH gives 24-hour time.
		DateFormat formatter = new SimpleDateFormat("HH:mm");
		return formatter.format(d);
	}

	/**
	 * The battery level is rounded up to the next multiple of ten. For example, 37 becomes 40 and
	 * looks up "ic_battery_40_grey". Negative values and anything above 90 fall through to 100.
	 * getIdentifier returns 0 when no drawable has that name.
	 */
	public static int getBatteryStatusIcon(int battery, Context context) {
		int bat = 90;
		if (battery >= 0 && battery <= 10)
			bat = 10;
		else if (battery > 10 && battery <= 20)
			bat = 20;
		else if (battery > 20 && battery <= 30)
			bat = 30;
		else if (battery > 30 && battery <= 40)
			bat = 40;
		else if (battery > 40 && battery <= 50)
			bat = 50;
		else if (battery > 50 && battery <= 60)
			bat = 60;
		else if (battery > 60 && battery <= 70)
			bat = 70;
		else if (battery > 70 && battery <= 80)
			bat = 80;
		else if (battery > 80 && battery <= 90)
			bat = 90;
		else
			bat = 100;

		String imageName = "ic_battery_" + bat + "_grey";
		return context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
	}

	/**
	 * Running services are filtered first by this app's package, compared ignoring case, and then
	 * by exact class name. Only the first match matters.
	 */
	public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
		String thisPackage = context.getPackageName();
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (thisPackage.equalsIgnoreCase(service.service.getPackageName())) {
				if (serviceClass.getName().equals(service.service.getClassName())) {
					return true;
				}
			}
		}
		return false;
	}

	public static int getColorTheme(Context context, int id) {

		TypedValue typedValue = new TypedValue();
		Resources.Theme theme1 = context.getTheme();
		// resolveRefs is true, so an attribute that points to a color resource is followed to its
		// final value. For a color attribute, data holds the ARGB int. If the attribute is not
		// found, the fresh TypedValue keeps its default data of 0.
		theme1.resolveAttribute(id, typedValue, true);
		return typedValue.data;
	}

	public static Drawable getDeviceIcon(Context context, String type) {
		Drawable res = null;
		// type must not be null, because switching on a null String throws NullPointerException.
		// Unknown types get the generic device icon.
		switch (type) {
			case "LAPTOP":
				res = context.getResources().getDrawable(R.drawable.ic_laptop_black_24dp);
				break;
			case "DESKTOP":
				res = context.getResources().getDrawable(R.drawable.ic_desktop_windows_black_24dp);
				break;
			case "MOBILE":
				res = context.getResources().getDrawable(R.drawable.ic_phone_android_black_24dp);
				break;
			case "TABLET":
				res = context.getResources().getDrawable(R.drawable.ic_tablet_black_24dp);
				break;
			case "IPCAMERA":
				res = context.getResources().getDrawable(R.drawable.ic_videocam_black_24dp);
				break;
			case "TV":
				res = context.getResources().getDrawable(R.drawable.ic_tv_black_24dp);
				break;
			case "STB":
				res = context.getResources().getDrawable(R.drawable.ic_ondemand_video_black_24dp);
				break;
			case "IOTGW":
				res = context.getResources().getDrawable(R.drawable.ic_router_black_24dp);
				break;
			case "PRINTER":
				res = context.getResources().getDrawable(R.drawable.ic_print_black_24dp);
				break;
			case "CONSOLE":
				res = context.getResources().getDrawable(R.drawable.ic_videogame_asset_black_24dp);
				break;
			default:
				res = context.getResources().getDrawable(R.drawable.ic_devices_other_black_24dp);
				break;
		}
		return res;
	}

	/**
	 * context must be able to show a dialog, as an Activity can. The positive button opens the
	 * store and the negative button only dismisses.
	 */
	public static void showMustUpdateAlert(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.must_update_title));
		builder.setMessage(context.getString(R.string.must_update_msg));

		builder.setPositiveButton(context.getString(R.string.update_now), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				openGooglePlay(context);
			}
		});
		builder.setNegativeButton(context.getString(R.string.delay_update), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private static void openGooglePlay(Context context) {
		String googlePlayAppUrl = CustomizationFactory.getCustomization().getGooglePlayUrl();
		String appId = context.getPackageName();

		try {

			// The market: scheme is tried first. If no installed app handles it, the
			// ActivityNotFoundException switches to the web URL from the customization.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appId)));
		} catch (ActivityNotFoundException anfe) {

			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(googlePlayAppUrl)));
		}
	}

	/**
	 * The name falls back in order through alias, hostname, IP and MAC, skipping null or empty
	 * values. The vendor is returned as is, even if it is null or empty.
	 */
	public static String getDeviceName(LocalNetMapModel.PCDetail device) {
		String deviceName;
		if (device.getAlias() != null && !device.getAlias().isEmpty()) {
			deviceName = device.getAlias();
		} else if (device.getHostname() != null && !device.getHostname().isEmpty()) {
			deviceName = device.getHostname();
		} else if (device.getIp() != null && !device.getIp().isEmpty()) {
			deviceName = device.getIp();
		} else if (device.getMac() != null && !device.getMac().isEmpty()) {
			deviceName = device.getMac();
		} else {
			deviceName = device.getVendor();
		}
		return deviceName;
	}

	/**
	 * The sensor id is matched ignoring case, and only the first match is used. The method returns
	 * -1 when the id is absent.
	 */
	public static int getSensorIcon(String sensorId, List<SensorVO> sensorList, Context context) {
		int res = -1;
		for (SensorVO vo : sensorList) {
			if (vo.getId().equalsIgnoreCase(sensorId)) {
				SensorViewModel viewModel = SensorViewModel.fromVO(vo, null, context);
				res = viewModel.getImage();
				break;
			}
		}
		return res;
	}

	public static String humanReadableByteCount(long bytes) {

		if (bytes < 1024) return bytes + " B";

		// exp is the whole power of 1024 that fits in bytes, and it picks the unit letter from
		// "KMGTPE". For example, 1536 gives exp 1, "K" and "1.50 KB", while 1048576 gives exp 2
		// and "1.00 MB". The decimal separator follows the default locale.
		int exp = (int) (Math.log(bytes) / Math.log(1024));
		String pre = ("KMGTPE").charAt(exp - 1) + "";
		return String.format(Locale.getDefault(), "%.2f %sB", bytes / Math.pow(1024, exp), pre);
	}

	public static String formatRemainingTime(int time) {
		// time is in minutes (RemainingProgramTime has uom "min"), so the seconds field is 00.
		int high = time / 60;
		// For example, 135 minutes gives high = 2 and low = 15, so the result is "02:15:00".
		int low = time % 60;

		return String.format(Locale.getDefault(), "%02d:%02d:00", high, low);
	}
}
