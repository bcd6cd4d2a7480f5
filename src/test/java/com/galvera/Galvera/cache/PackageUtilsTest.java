/*
 * Checks PackageUtils under Robolectric. Each test gives the running package a signing certificate
 * from test resources, then asserts the package name, installer name, base64 signature hash and
 * release-signed result. isReleaseSigned and the argument-free isCurrentAppReleaseSigned must
 * agree. When the package is unknown to the package manager, the hash is null but the package
 * still counts as release signed.
 */
package com.galvera.Galvera.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageUtilsTest {

  private final Context context = RuntimeEnvironment.getApplication();

  /** Gives the running package the certificate in the named test resource. */
  private void signWith(String certificate) throws Exception {
    // The certificate is read from /certs on the test classpath. A missing resource gives null
    // here and the test fails on the next line.
    InputStream in = getClass().getResourceAsStream("/certs/" + certificate);
    byte[] der = in.readAllBytes();
    in.close();
    PackageManager packageManager = context.getPackageManager();
    // Robolectric's package info is mutable, so replacing its signatures changes what the package
    // manager reports for this package.
    shadowOf(packageManager).getInternalMutablePackageInfo(context.getPackageName()).signatures =
        new Signature[] { new Signature(der) };
  }

  @Test
  public void checksThePackageAndItsSignature() throws Exception {
    // The installer name is set on the package manager so getInstallerPackageName has one to
    // return.
    context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.android.vending");
    signWith("release.der");

    assertEquals(context.getPackageName(), PackageUtils.getPackageName(context));
    assertEquals("com.android.vending", PackageUtils.getInstallerPackageName(context));
    // This is the fixed expected hash for release.der. Replacing that resource changes it.
    assertEquals("HdNKvh0N2EtpNttq9kjUYzn50LU=", PackageUtils.getSignatureHash(context));
    assertTrue(PackageUtils.isReleaseSigned(context));
    assertTrue(PackageUtils.isCurrentAppReleaseSigned());
  }

  @Test
  public void debugCertificateIsNotReleaseSigned() throws Exception {
    signWith("debug.der");
    assertFalse(PackageUtils.isReleaseSigned(context));
    assertFalse(PackageUtils.isCurrentAppReleaseSigned());
  }

  @Test
  public void unknownPackageGivesNoHashAndCountsAsReleaseSigned() {
    // With the package removed, the signature lookup finds nothing, so the hash is null and the
    // package is still counted as release signed.
    shadowOf(context.getPackageManager()).removePackage(context.getPackageName());
    assertNull(PackageUtils.getSignatureHash(context));
    assertTrue(PackageUtils.isReleaseSigned(context));
  }
}
