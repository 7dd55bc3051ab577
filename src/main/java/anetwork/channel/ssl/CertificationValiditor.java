/*
 * Checks a raw certificate blob in three steps, stopping at the first failure: parse it into a
 * certificate list, find a certificate whose DNS names or subject common name match the DOMAIN
 * constant, check that certificate's dates against the device clock, and validate the whole list
 * as a PKIX path against the system's trusted issuers. Each outcome, pass or fail, goes to
 * reportErrorMsg. Separately, putCertificateions and getCertification store and reload a blob in
 * the app's files directory; both lock on the class, so a read never overlaps a write.
 */
package anetwork.channel.ssl;

import android.content.Context;

import anetwork.channel.http.NetworkSdkSetting;
import anetwork.channel.statist.StatisticsUtil;
import anetwork.channel.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.SignatureException;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidator;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CertificateParsingException;
import java.security.cert.PKIXParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

import mtopsdk.common.ut.util.UTAdapterUtil;
import mtopsdk.common.util.TBSdkLog;

public class CertificationValiditor{

	private static final String TAG = "ANet.CertificationValiditor";
	/**
	 * Host name that validate and getCertification require a certificate to match, either exactly
	 * or through a one-label wildcard.
	 */
	private static String DOMAIN = "m.taobao.com";
	
	/**
	 * 证书验证
	 * @param certifications 候选证书链
	 */
	public static Boolean validate(byte[] certifications){
		
		// Null means the bytes could not be parsed into a list of X.509 certificates.
		List<X509Certificate> certList =  getCertifications(certifications);
		if(certList == null){
			reportErrorMsg("Certificate failed:byteToCert Failed");
			return false;
		}
		
		//获取指定的域名证书
		X509Certificate cert = CertificationValiditor.getCertificationByDomain(certList, DOMAIN);
		// Null when no certificate in the list names DOMAIN in its DNS alternative names or
		// subject CN.
		if(cert == null){
			reportErrorMsg("Certificate failed:Domain Failed");
			return false;
		}else{
			// Pass messages go through the same error-level log and statistics event as failures.
			reportErrorMsg("Certificate :Domain passed");
		}
		//验证证书日期
		if(!CertificationValiditor.validateCertificateDate(cert)){
			reportErrorMsg("Certificate failed:Date Failed");
			return false;
		}else{
			reportErrorMsg("Certificate :Date passed");
		}
		//验证证书链路
		if(!CertificationValiditor.validateChain(certList)){
			// The path is built from the list in parsed order, so the blob must hold the target
			// certificate first, then its issuers.
			reportErrorMsg("Certificate failed:Cert Path Failed");
			return false;
		}
		return true;
	
	}

	/**
	 * Logs at error level and commits a statistics event; any Throwable from either call is
	 * swallowed so reporting never interrupts validation.
	 */
	private static void reportErrorMsg(String errorMsg) {
		try {
			TBSdkLog.e(TAG,errorMsg);
			UTAdapterUtil.commit("Page_Net_Exception", 65114, -261, "rt", "",
					StatisticsUtil.getArgsMap(errorMsg,null));
		} catch (Throwable e) {
		}
	}
	
	/**
	 * 写入证书
	 */
	public static synchronized boolean putCertificateions(byte[] certifications,int size){
		// Replaces the contents of the file from getCertsFile with the given bytes.
		boolean result = FileUtil.byteToFile(certifications, CertificationValiditor.getCertsFile());
		TBSdkLog.i(TAG, "写入证书:"+result);
		return result;
	}
	
	/**
	 * 获取域名下证书
	 */
	public static synchronized X509Certificate getCertification(){
		TBSdkLog.i(TAG, "[getCertifications]");
		// A null byte array is logged and yields null; otherwise the stored blob goes through the
		// same parse and domain match as validate.
		byte[] certifications = FileUtil.filetoByte(getCertsFile());
		X509Certificate certification = null;
		if(null != certifications){
			certification = getCertificationByDomain(getCertifications(certifications), DOMAIN);
		}else{
			TBSdkLog.w(TAG, "getCertification error certs:"+certifications);
		}
		return certification;
	}
	
	private static File getCertsFile(){
		File certsFile = null;
		Context context = NetworkSdkSetting.context;
		if(null != context){
			// Fixed file name "CA.cert" under the app's private files directory.
			String certsFilePath = context.getFilesDir().getAbsolutePath() + "/CA.cert";
			certsFile = new File(certsFilePath);
		}else{
			TBSdkLog.i(TAG, "context :"+context);
		}
		return certsFile;
	}
	
	/**
	 * 从证书链中根据域名获取证书
	 * @param certList 证书链
	 * @param domain 域名
	 */
	private static X509Certificate getCertificationByDomain(List<X509Certificate> certList, String domain) {
        if(certList != null){
        	// Returns the first matching certificate in list order; null or subject-less entries
        	// are skipped.
        	for(int i=0; i< certList.size(); i++){
        		X509Certificate cert = certList.get(i);
        		if(cert != null && cert.getSubjectDN() != null){
        			String subjectdn = cert.getSubjectDN().toString();
        			if(subjectdn!=null && matchesDomain(cert, domain)){
        				return cert;
        			}
    			}
        	}
        }
        return null;
	}

	private static boolean matchesDomain(X509Certificate cert, String domain) {
		try {
			// Each entry is a two-element list of type code and value; only code 2, a DNS name, is
			// compared.
			Collection<List<?>> altNames = cert.getSubjectAlternativeNames();
			if (altNames != null) {
				for (List<?> altName : altNames) {
					if (altName != null && altName.size() >= 2 && Integer.valueOf(2).equals(altName.get(0))
							&& hostMatches(String.valueOf(altName.get(1)), domain)) {
						return true;
					}
				}
			}
		} catch (CertificateParsingException e) {
			// A parse failure is logged and matching falls back to the subject name below.
			TBSdkLog.w(TAG, "getSubjectAlternativeNames error", e);
		}
		String name = cert.getSubjectX500Principal().getName(X500Principal.RFC2253);
		int start = 0;
		boolean escaped = false;
		// The RFC 2253 name is split into RDNs on commas or plus signs not preceded by an
		// unescaped backslash; running to i == length flushes the last RDN. Example: "CN=a\,b,O=x"
		// yields "CN=a\,b" and "O=x".
		for (int i = 0; i <= name.length(); i++) {
			if (i == name.length() || (!escaped && (name.charAt(i) == ',' || name.charAt(i) == '+'))) {
				String rdn = name.substring(start, i).trim();
				// The "CN=" prefix is compared case-insensitively, and the value is compared raw,
				// escapes included.
				if (rdn.regionMatches(true, 0, "CN=", 0, 3) && hostMatches(rdn.substring(3), domain)) {
					return true;
				}
				start = i + 1;
				escaped = false;
				continue;
			}
			// A backslash escapes the next character unless it was itself escaped, so "\\" leaves
			// the following comma as a separator.
			escaped = !escaped && name.charAt(i) == '\\';
		}
		return false;
	}

	// An exact name, or a wildcard "*.example.com" covering one label, e.g. "m.example.com".
	private static boolean hostMatches(String name, String domain) {
		// With a domain whose first dot is at index 0 or missing, only an exact match succeeds.
		// Example: domain "m.example.com" gives ".example.com", which "*.example.com" minus its
		// star equals.
		int dot = domain.indexOf('.');
		return name.equalsIgnoreCase(domain)
				|| (name.startsWith("*.") && dot > 0 && name.substring(1).equalsIgnoreCase(domain.substring(dot)));
	}

	
	/**
	 * 验证证书日期
	 * @return true 有效  false 无效
	 */
    private static boolean validateCertificateDate(X509Certificate cert) {
    	boolean result = false;
    	// A null certificate returns false; checkValidity uses the device clock with no server
    	// offset.
    	if(cert != null){
    		try{
    			cert.checkValidity(new Date());
    			result = true;
    		}catch(CertificateExpiredException e){
    			TBSdkLog.w(TAG, "CertificateExpiredException", e);
    		}catch(CertificateNotYetValidException e){
    			TBSdkLog.w(TAG, "CertificateNotYetValidException", e);
    		}
    	}
    	return result;
    }
	
	
    /**
     * null when byte is not validate genericCertificates
     */
    private static List<X509Certificate> getCertifications(byte[] certifications){
    	CertificateFactory certFactory = null;
    	ByteArrayInputStream bais = null;
        List<X509Certificate> list = null;
    	try {
    		certFactory = CertificateFactory.getInstance("X.509");
    		bais = new ByteArrayInputStream(certifications);
            // The factory reads one or more concatenated certificates from the stream.
            Collection certCollection = certFactory.generateCertificates(bais);
            if(certCollection == null){
            	return null;
            }
            // A result that is not a List leaves list null, so the method returns null just as for
            // a parse failure.
            if(certCollection instanceof List){
            	//证书链
            	list = (List<X509Certificate>)certCollection;
            }
    	} catch (CertificateException e) {
    		e.printStackTrace();
    		return null;
		}finally{
            if(bais != null){
            	try {
            		bais.close();
            	}catch (IOException e) {
            	}		
            }
		}
    	
        return list;
    }	
    
    /**
     * true 自签名证书
     * @param cert 根证书
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     */
    private static boolean isSelfSigned(X509Certificate cert) throws NoSuchAlgorithmException, NoSuchProviderException, CertificateException {
    	return CertificationValiditor.isSignedByCertification(cert, cert);
    }    
    
    /**
     * 证书使用issuerCert签名
     * @throws NoSuchAlgorithmException
     * @throws NoSuchProviderException
     * @throws CertificateException
     */
    private static boolean isSignedByCertification(X509Certificate cert, X509Certificate issuerCert) throws NoSuchAlgorithmException, NoSuchProviderException, CertificateException {
    	try {
    		cert.verify(issuerCert.getPublicKey());
    		return true;
    	} catch (SignatureException e) {
    		return false;
    	} catch (InvalidKeyException e) {
    		return false;
    	}
    }    	
	
    /**
     * 获取系统信任的证书
     */
    private static X509Certificate[] getAcceptedIssuersCerts(){
    	// Null is returned if the factory fails or offers no X509TrustManager.
    	X509Certificate[] x509Certs = null;
    	try {
            TrustManagerFactory tmf = null;
    		if(null == tmf){
    			tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    			tmf.init((KeyStore)null);
    		}
    		X509TrustManager x509TrustManager = null;
            if(tmf != null){
                TrustManager[] trustManagers = tmf.getTrustManagers();
                for(int i=0; i<trustManagers.length; i++){
                    if(trustManagers[i] instanceof X509TrustManager)
                    {
                    	x509TrustManager = (X509TrustManager) trustManagers[i];
                        break;
                    }                	
                }
            }
            if(x509TrustManager != null){
            	x509Certs = x509TrustManager.getAcceptedIssuers();
            }
		} catch (Exception e) {
			TBSdkLog.w(TAG, "", e);
		}
		return x509Certs;
    }
    
    /**
     * 验证证书链
     * @param certPath 根证书 + 证书链
     */
    private static Boolean validateChain(CertPath certPath){
    	Boolean validate = false;
    	try{
    		X509Certificate[] trustes_certificates = CertificationValiditor.getAcceptedIssuersCerts();
    		ArrayList arraylist = new ArrayList();
    		// Each trusted issuer becomes an anchor with no name constraints.
    		if(trustes_certificates != null){
    			for(int i=0; i < trustes_certificates.length; i++){
    				arraylist.add(new TrustAnchor(trustes_certificates[i], null));
    			}
    		}
    		// An empty anchor set makes this constructor throw, which the catch turns into false.
    		PKIXParameters params = new PKIXParameters(new HashSet(arraylist));
    		// Revocation lists are not consulted during validation.
    		params.setRevocationEnabled(false);
    		Security.setProperty("ocsp.enable", "true");
    		CertPathValidator validator = CertPathValidator.getInstance(CertPathValidator.getDefaultType());
    		// validate throws on any path failure, so reaching here with a result means the path
    		// chains to one of the anchors.
    		if(validator.validate(certPath, params) != null){
    			validate = true;
    		}
    	} catch (Exception e){
    		TBSdkLog.w(TAG, "validateChain exception", e);
    	}
    	return validate;	
    }    
    
    /**
     * 验证证书链
     * @param certList 证书链
     */
    public static Boolean validateChain(List<X509Certificate> certList){
    	Boolean validate = false;
    	try{
    		// Any exception while building the path, such as a non-X.509 entry, is logged and
    		// reported as false.
    		CertificateFactory f = CertificateFactory.getInstance("X.509");
    		CertPath certPath = f.generateCertPath(certList);
    		validate = validateChain(certPath);
    	} catch (Exception e){
    		TBSdkLog.w(TAG, "Certificateion Validator error", e);
    	}
    	return validate;	
    }
    
}
