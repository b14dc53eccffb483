/*
 * Lists installed packages that have a launch intent and splits them into user-installed and
 * system apps by the system flag. The result has two elements: user apps first, system apps
 * second. Both are built in static lists that each call clears and refills.
 */
package com.norvevia.vui.launcher.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.norvevia.vui.launcher.entity.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AllApplicationUtil {
	/**
	 * Every call returns these same list objects, so a list a caller still holds is emptied and
	 * refilled by the next call.
	 */
	private static List<List<AppInfo>> groups_childs = null;
	private static List<AppInfo> childs_false,childs_true;
	 public static List<List<AppInfo>> findAllApplication(Context context){
		  List<PackageInfo> packages= context.getPackageManager().getInstalledPackages(0);
		  if(groups_childs==null){
			  groups_childs = new ArrayList<List<AppInfo>>();
			  childs_false = new ArrayList<AppInfo>();
			  childs_true = new ArrayList<AppInfo>();
		  }else{
			  groups_childs.clear();
			  childs_false.clear();
			  childs_true.clear();
		  }
		  for(int i=0;i<packages.size();i++) {
			  PackageInfo packageInfo = packages.get(i);
			  Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageInfo.packageName);
			  // Packages with no launcher entry are skipped.
			  if(intent != null){
				  AppInfo appInfo = new AppInfo();
				  appInfo.setAppIcon(packageInfo.applicationInfo.loadIcon(context.getPackageManager()));
				  appInfo.setAppName(packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
				  appInfo.setPackageName(packageInfo.packageName);
				  // A zero flag bit puts the app in the first group, while a package with
				  // FLAG_SYSTEM set goes to the second.
				  if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM)==0){
					  childs_false.add(appInfo);  
				  }else{
					  childs_true.add(appInfo);
				  }
			  }
		  }
		  groups_childs.add(childs_false);
		  groups_childs.add(childs_true);
		  return groups_childs;
	 }
}
