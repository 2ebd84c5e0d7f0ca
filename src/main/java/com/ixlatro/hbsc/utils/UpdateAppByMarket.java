/*
 * Sends the user to an app store page and checks installs: one method opens a market details link
 * for a package, optionally pinned to one store app, and the other reports whether a package name
 * is among the installed packages.
 */
package com.ixlatro.hbsc.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class UpdateAppByMarket {
	public static void launchAppDetail(Context mContext, String appPkg, String marketPkg) {  
        try {  
        	if (TextUtils.isEmpty(appPkg))  
                return;  
  
		    Uri uri = Uri.parse("market://details?id=" + appPkg);  
		    Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
		    if (!TextUtils.isEmpty(marketPkg))  
		        intent.setPackage(marketPkg);
			// NEW_TASK is needed when the context is not an Activity; any failure to start, such
			// as no app handling the link, is caught and only printed.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    mContext.startActivity(intent);

        } catch (Exception e) {  
            e.printStackTrace();
        } 
	}  
	
	public static boolean isAvilible(Context context, String packageName) {
	    final PackageManager packageManager = context.getPackageManager();//获取packagemanager
	    List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
	    List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名
	    //从pinfo中将包名字逐一取出，压入pName list中
	    if(pinfo != null){
	        for(int i = 0; i < pinfo.size(); i++){
	            pName.add(pinfo.get(i).packageName);
	        }
	    }
	    // False when the package list is null or the name is absent.
	    return pName.contains(packageName);
	}
}
