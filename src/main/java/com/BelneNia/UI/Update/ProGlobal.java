/*
 * Holds app-wide static state: the Android context, the package name, a set of folders and a
 * key-chain file under external storage, and user fields set from outside. init must run once,
 * before any getter that returns a path or the context, and a second call throws. init stores the
 * context first, because initAppFileSystem builds every path from the package name taken from it.
 * The user, company and version fields are not touched by init and stay null until their setters
 * run.
 */
package com.BelneNia.UI.Update;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class ProGlobal {
    
    private static File appBaseFolder;
    private static File tempBaseFolder;
    private static File reportBaseFolder;
    private static File keyChainFile;
    private static File storageBaseFolder;
    private static Context androidContext;
    private static String packageName;
    private static String username;
	private static String userid;
	private static String company;
	private static String version;
	
    public static String getUsername() {
		return username;
	}

	public static void setUsername(String username) {
		ProGlobal.username = username;
	}

	public static String getUserid() {
		return userid;
	}

	public static void setUserid(String userid) {
		ProGlobal.userid = userid;
	}

	public static String getCompany() {
		return company;
	}

	public static void setCompany(String company) {
		ProGlobal.company = company;
	}

	public static void init(Context adcontext){
       
        // The context doubles as the once-only flag: any earlier init, even with another context,
        // makes this throw.
        if (androidContext != null) {
            throw new RuntimeException(" global already inited!");
        }

        androidContext = adcontext;
        packageName = androidContext.getPackageName();
       
        initAppFileSystem();
       
        initVelocityEngine(adcontext);
       
}
	    
	    private static void initVelocityEngine(Context context) {
		
	}

		/**
		 * Builds <external storage>/Android/data/<package> and its temp, reports and storage
		 * subfolders. The results of mkdirs are not checked, so a folder can be missing when
		 * storage is not writable.
		 */
		private static void initAppFileSystem(){

//sdcard/Android/data/packageName

            String appBaseFolderPath=Environment.getExternalStorageDirectory()+File.separator+"Android/data"+
            File.separator+ packageName;
            appBaseFolder=new File(appBaseFolderPath);
            appBaseFolder.mkdirs();
//            sdcard/Android/data/KeyChain
            String path = Environment.getExternalStorageDirectory() + File.separator + "Android/data" + File.separator + "KeyChain";
    		// The key chain is a plain file beside the package folder in Android/data, not inside
    		// it. An IOException only prints a stack trace and leaves the field pointing at a path
    		// that may not exist.
    		keyChainFile = new File(path);
    		if(!keyChainFile.exists())
    		{
    			try {
					keyChainFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
    			
    		}
         
//          /sdcard/Android/data/packageName/temp
            tempBaseFolder=new File(appBaseFolderPath+File.separator+"temp");
            if(!tempBaseFolder.exists())
            {
                tempBaseFolder.mkdirs();
            }
            //报表路径创建
            reportBaseFolder = new File(appBaseFolderPath+File.separator+"reports");
            if(!reportBaseFolder.exists())
            {
            	reportBaseFolder.mkdirs();
            }
            
            storageBaseFolder = new File(appBaseFolderPath+File.separator + "storage");
            if(!storageBaseFolder.exists())
            {
            	storageBaseFolder.mkdirs();
            }
            
}

              public static String getPackageName(){
                  return packageName;
              }

			public static File getKeyChainFile() {
				return keyChainFile;
			}

			public static File getTempBaseFolder() {
				return tempBaseFolder;
			}

			public static File getReportBaseFolder() {
				return reportBaseFolder;
			}
			
			/**
			 * Only builds the path reports/<reportId>; the folder itself is not created here.
			 */
			public static File getReportFolder(String reportId) {
				return new File(reportBaseFolder, reportId);
			}

			public static File getStorageBaseFolder() {
				return storageBaseFolder;
			}
			
			public static Context getAndroidContext() {
				return androidContext;
			}

			public static String getVersion() {
				return version;
			}

			public static void setVersion(String version) {
				ProGlobal.version = version;
			}

}
