/*
 * Validates server certificate chains by checking each certificate's dates against the device
 * clock shifted by a server-supplied offset, then handing the rest of the check to the platform's
 * default X509 trust manager. The constructor picks that default manager once and stores it in a
 * field that checkServerTrusted and getAcceptedIssuers both read, so those methods depend on the
 * constructor having found one. Date failures raised by the platform manager are ignored, since
 * the dates were already judged against the adjusted time.
 */
package anetwork.channel.ssl;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.xstate.XState;

public class ANetX509TrustManager implements X509TrustManager
{
    /**
     * Platform default manager chosen in the constructor; it stays null if the factory offers no
     * X509TrustManager.
     */
    X509TrustManager myX509TrustManager;

	public ANetX509TrustManager() throws KeyStoreException, NoSuchAlgorithmException
	{
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Initialising with a null KeyStore makes the factory use the system's installed trust
		// anchors.
		tmf.init((KeyStore)null);
        TrustManager[] trustManagers = tmf.getTrustManagers();
        int size = trustManagers.length;
        for (int i = 0; i < size; i++)
        {
            // Only the first X509TrustManager in the factory's array is kept.
            if (trustManagers[i] instanceof X509TrustManager)
            {
            	myX509TrustManager = (X509TrustManager) trustManagers[i];
                break;
            }
        }
	}
	
    private static final String TAG = "ANetX509TrustManager";

    @Override
    public void checkClientTrusted(X509Certificate[] cert, String authType)
    {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] cert, String authType) throws CertificateException
    {
        Calendar calendar = Calendar.getInstance();
        // The offset is read as a decimal count of seconds; a blank or unparseable value leaves it
        // at 0, so the device clock is used unchanged.
        String strOffset = XState.getTimeOffset();
        long t_offset = 0;
        if (StringUtils.isNotBlank(strOffset)) {
            try {
                t_offset = Long.parseLong(strOffset);
            } catch (NumberFormatException e) {
                TBSdkLog.e(TAG, "[getTimeOffset] parse t_offset failed");
            }
        }
        // The cast keeps only the low 32 bits of the offset. Example: offset "3600" with the
        // device at 10:00 checks validity as of 11:00.
        calendar.add(Calendar.SECOND,(int)t_offset);
        Date curTime = calendar.getTime();
        // Any certificate outside its validity window at the adjusted time throws
        // CertificateExpiredException or CertificateNotYetValidException here, before the platform
        // check runs.
        for(int i=0; i<cert.length; i++) {
        	cert[i].checkValidity(curTime);
        }
        try{
        	myX509TrustManager.checkServerTrusted(cert, authType);
        }catch(CertificateException e){
        	TBSdkLog.w(TAG, "CertificateException", e);
        	// Only the causes are inspected, not e itself: if any nested cause is a date exception
        	// the chain is accepted, because dates were already checked above; otherwise the
        	// original exception is rethrown.
        	Throwable t = e;
        	while(null != t.getCause()){
        		t = t.getCause();
        		if(t instanceof CertificateExpiredException || t instanceof CertificateNotYetValidException){
        			return;
        		}
        	}
        	throw e;
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        // Returns whatever the platform manager reports; this is the system trust store set up in
        // the constructor.
        return myX509TrustManager.getAcceptedIssuers();
    }
    
    /**
     * 验证证书链
     * @param certList
     * @return true:success
     */
    private Boolean validateChain(List<X509Certificate> certList){
    	Boolean validate = false;
        try {
            CertificateFactory f = CertificateFactory.getInstance("X.509");
            CertPath certPath = f.generateCertPath(certList);
            X509Certificate[] trustes_certificates = this.getAcceptedIssuers();
            ArrayList arraylist = new ArrayList();
            if(trustes_certificates != null){
            	for(int i=0; i < trustes_certificates.length; i++){
            		arraylist.add(new TrustAnchor(trustes_certificates[i], null));
            	}
            }
            PKIXParameters params = new PKIXParameters(new HashSet(arraylist));
            params.setRevocationEnabled(false);
            Security.setProperty("ocsp.enable", "true");
    		CertPathValidator validator = CertPathValidator.getInstance(CertPathValidator.getDefaultType());
            if(validator.validate(certPath, params) != null){
            	validate = true;
            }
        } catch (Exception e) {
        	TBSdkLog.w(TAG, "validateChain exception", e);
        }
        return validate;
    }
}
