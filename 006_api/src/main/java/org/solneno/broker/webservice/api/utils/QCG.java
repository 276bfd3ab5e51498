package org.solneno.broker.webservice.api.utils;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.globus.axis.util.Util;
import org.globus.gsi.gssapi.auth.Authorization;
import org.ietf.jgss.GSSCredential;

public class QCG {  
  /**
   * Credentials are stored per thread. Any thread without an entry falls back to the default
   * credential.
   */
  static Map<Thread, GSSCredential>  credentials = Collections.synchronizedMap(new WeakHashMap<Thread, GSSCredential>());
  static Authorization               authorization = null;
  static GSSCredential               credential = null;
  
  /***
   * Registers the Globus transport.
   ***/
  public static void init() {
    Util.registerTransport();
  }
  
  /**
   * Sets GSSCredential that will be used for that thread.
   * @param credential
   */
  public static void setCredential(GSSCredential credential) {
    // Storing null for the current thread makes getCredential fall back to the default.
    QCG.credentials.put(Thread.currentThread(), credential);
  }
  /**
   * Sets default GSSCredential for all threads without credential set manually.
   * @param credential
   */
  public static void setDefaultCredential(GSSCredential credential) {
    QCG.credential = credential;
  }
  
  /**
   * Sets Authorization that will be used for message validation.
   * @param auth
   */
  public static void setAuthorization(Authorization auth) {
    QCG.authorization = auth;
  }
  
  /**
   * The current thread's credential wins, then the default. The result is null if neither was set.
   */
  public static GSSCredential getCredential() {
    GSSCredential cred = QCG.credentials.get(Thread.currentThread());
    if (cred==null)
      cred = QCG.credential;
    
    return cred;
  }
  
  public static Authorization getAuthorization() {
    return QCG.authorization;
  }
}
