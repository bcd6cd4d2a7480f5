/*
 * Static queries about the running app through PackageManager: its package name, its installer, a
 * digest of its signing certificates, and whether it is signed with the Android debug certificate.
 * Each method reaches the package manager through the given Context's application context, except
 * isCurrentAppReleaseSigned, which first obtains the Application by reflection. Failures are
 * logged or swallowed and give null or a fixed boolean rather than an exception.
 */
package com.galvera.Galvera.cache;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.galvera.Galvera.logging.Logger;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.GregorianCalendar;

import javax.security.auth.x500.X500Principal;

public final class PackageUtils {

  /**
   * Subject name of the certificate the Android SDK generates for debug builds; isReleaseSigned
   * compares each signer against it.
   */
  private static final X500Principal debugPrincipal = new X500Principal("CN=Android Debug,O=Android,C=US");
  public static final GregorianCalendar buildDate = new GregorianCalendar(2018, 8, 12, 16, 0);

  /**
   * Null when the platform records no installer for the package or the lookup throws.
   */
  public static String getInstallerPackageName(Context context) {
    String packageName = getPackageName(context);
    String installerPackageName = null;
    try {
      PackageManager packageManager = context.getApplicationContext().getPackageManager();
      installerPackageName = packageManager.getInstallerPackageName(packageName);
    } catch (Exception e) {
    }
    return installerPackageName;
  }

  /**
   * Calls the static ActivityThread.currentApplication through reflection, since no Context is
   * passed in; any failure there gives false.
   */
  public static boolean isCurrentAppReleaseSigned() {
    Application currentApplication = null;
    try {
      currentApplication =
          (Application) Class.forName("android.app.ActivityThread")
              .getMethod("currentApplication").invoke(null, (Object[]) null);
    } catch (Exception e) {
      Logger.error("Weird error");
    }
    if (currentApplication != null) {
      return isReleaseSigned(currentApplication.getApplicationContext());
    } else {
      return false;
    }
  }

    /**
     * Each signature is digested with "SHA", which Java maps to SHA-1, and Base64-encoded without
     * line breaks, so a 20-byte digest becomes 28 characters. The loop overwrites res, so with
     * several signers the last one wins; null when the package lookup fails.
     */
    public static String getSignatureHash(Context context) {
      String res = null;
        try {
          String packageName = context.getApplicationContext().getPackageName();
          PackageInfo info =
            context
              .getApplicationContext()
              .getPackageManager()
              .getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
          for (Signature signature : info.signatures) {
            MessageDigest md = MessageDigest.getInstance("SHA");
            md.update(signature.toByteArray());
            res = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
          }
        } catch (PackageManager.NameNotFoundException e) {
          Logger.error(e.getMessage());
        } catch (NoSuchAlgorithmException e) {
          Logger.error(e.getMessage());
        }
	    return res;
    }




  public static String getPackageName(Context context) {
    String packageName = null;
    try {
      packageName = context.getApplicationContext().getPackageName();
    } catch (Exception e) {
    }
    return packageName;
  }

  // An app signed with the Android debug certificate does not count as release signed.
  public static boolean isReleaseSigned(Context context) {
        boolean ret = true;
        try {
			String packageName =
					context.getApplicationContext().getPackageName();
			PackageInfo info = context
					.getApplicationContext()
					.getPackageManager()
					.getPackageInfo(
							packageName,
							PackageManager.GET_SIGNATURES);

	        Signature[] infoSigs = info.signatures;
			// Stops at the first debug-signed certificate through the ret check. ret starts true,
			// so a failed lookup or certificate parse is logged and returns true unless a debug
			// certificate was already seen.
			for (int i = 0; i < infoSigs.length && ret; i++) {
				ByteArrayInputStream stream = new ByteArrayInputStream(infoSigs[i].toByteArray());
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				X509Certificate cert = (X509Certificate) cf.generateCertificate(stream);

				if (cert.getSubjectX500Principal().equals(debugPrincipal))
					ret = false;
			}

		} catch (PackageManager.NameNotFoundException e) {
            Logger.error("Error resolving signature");
		} catch (CertificateException e) {
			Logger.error("Error resolving signature");
		}
        return ret;
  }

}
