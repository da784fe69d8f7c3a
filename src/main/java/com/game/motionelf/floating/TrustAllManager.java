/*
 * Implements X509TrustManager by handing every check to the platform's default X509 manager, built
 * when each instance's field initializes. If no such manager can be obtained, both check methods
 * throw CertificateException for every chain, and getAcceptedIssuers returns an empty array.
 */
package com.game.motionelf.floating;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Checks certificates against the platform's default trust store.
class TrustAllManager implements X509TrustManager {
   private final X509TrustManager defaultManager = createDefaultManager();

   private static X509TrustManager createDefaultManager() {
      try {
         TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
         // A null KeyStore makes the factory use the system's default trust anchors.
         factory.init((KeyStore) null);
         // The first X509TrustManager the factory returns is used. The method returns null if
         // there is none or if the algorithm lookup fails.
         for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
               return (X509TrustManager) manager;
            }
         }
      } catch (GeneralSecurityException e) {
         e.printStackTrace();
      }
      return null;
   }

   @Override
   public void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
      if (this.defaultManager == null) {
         throw new CertificateException("No default trust manager available");
      }
      this.defaultManager.checkClientTrusted(certificates, authType);
   }

   @Override
   public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
      if (this.defaultManager == null) {
         throw new CertificateException("No default trust manager available");
      }
      this.defaultManager.checkServerTrusted(certificates, authType);
   }

   @Override
   public X509Certificate[] getAcceptedIssuers() {
      if (this.defaultManager == null) {
         return new X509Certificate[0];
      }
      return this.defaultManager.getAcceptedIssuers();
   }
}
