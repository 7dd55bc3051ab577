/*
 * Wraps the security guard manager's static and dynamic encryption components behind paired
 * Put/Get and EncryptData/DecryptData methods. Every call fetches its component afresh from
 * SecurityGuardManager.getInstance(context), so the only shared state is the ContextWrapper given
 * to the constructor. The DataContext variants work out a key, either from extData or from the
 * static data store by index, and then call static encrypt or decrypt. EncryptData/DecryptData use
 * a key the caller supplies, and the one-argument Put/Get use the dynamic component with no key at
 * all. Every method returns null on null or empty input, a missing component or key, or a
 * SecException, which is printed and swallowed.
 */
package com.taobao.securityjni;

import android.content.ContextWrapper;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdataencrypt.IDynamicDataEncryptComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.alibaba.wireless.security.open.staticdatastore.IStaticDataStoreComponent;
import com.taobao.securityjni.tools.DataContext;

public class UtilWX {
	/**
	 * Held only to resolve the SecurityGuardManager instance on each call; nothing else is cached
	 * between calls.
	 */
	private ContextWrapper context;
	public UtilWX(ContextWrapper context)
	{
		this.context=context;
	} 
	/**
	 * Encrypts a string with a key chosen by dataContext; Get(String, DataContext) undoes it only
	 * when given a DataContext that resolves to the same key.
	 */
	public String Put(String input,DataContext dataContext)
	{
		if(input!=null)
		{
			int length=input.length();
			try
			{
				if (length>0&&dataContext!=null)
				{
					IStaticDataStoreComponent comp=SecurityGuardManager.getInstance(context).getStaticDataStoreComp();
					if (comp!=null)
					{
						// extData takes priority: when it is set, the key is those bytes turned
						// into a String and the store is not consulted.
						String key=null;
						if(dataContext.extData!=null)
							key=new String(dataContext.extData);
						else
						{
							int index=dataContext.index;
							// Negative indexes are clamped rather than rejected, so an index of -3
							// reads the key at index 0.
							if(index<0)
								index=0;
							key=comp.getAppKeyByIndex(index,"");
						}
						// A store lookup that yields no key ends in null rather than an exception.
						if(key!=null)
						{
							IStaticDataEncryptComponent comp2=SecurityGuardManager.getInstance(context).getStaticDataEncryptComp();
							if(comp2!=null)
							{
								// Get(String, DataContext) passes the same 16 and key to
								// staticSafeDecrypt, so the two calls must change together.
								String output=comp2.staticSafeEncrypt(16, key, input,"");
								return output;
							}
						}
					}
				}
			}
			catch(SecException e)
			{
				e.printStackTrace();
			}
		} 
		return null;
	}
	/**
	 * Mirrors Put(String, DataContext) step for step, including key resolution, and differs only
	 * in calling staticSafeDecrypt.
	 */
	public String Get(String input,DataContext dataContext)
	{
		if(input!=null)
		{
			int length=input.length();
			try
			{
				if (length>0&&dataContext!=null)
				{
					IStaticDataStoreComponent comp=SecurityGuardManager.getInstance(context).getStaticDataStoreComp();
					if (comp!=null)
					{
						String key=null;
						if(dataContext.extData!=null)
							key=new String(dataContext.extData);
						else
						{
							int index=dataContext.index;
							if(index<0)
								index=0;
							key=comp.getAppKeyByIndex(index,"");
						}
						if(key!=null)
						{
							IStaticDataEncryptComponent comp2=SecurityGuardManager.getInstance(context).getStaticDataEncryptComp();
							if(comp2!=null)
							{
								String output=comp2.staticSafeDecrypt(16, key, input,"");
								return output;
							}
						}
					}
				}
			}
			catch(SecException e)
			{
				e.printStackTrace();
			}
		} 
		return null;
	}
	
	/**
	 * Byte-array counterpart of Put(String, DataContext), with the same key choice, sending raw
	 * bytes through staticBinarySafeEncrypt.
	 */
	public byte[] Put(byte[] input,DataContext dataContext)
	{
		if(input!=null)
		{
			int length=input.length;
			try
			{
				if (length>0&&dataContext!=null)
				{
					IStaticDataStoreComponent comp=SecurityGuardManager.getInstance(context).getStaticDataStoreComp();
					if (comp!=null)
					{
						String key=null;
						if(dataContext.extData!=null)
							key=new String(dataContext.extData);
						else
						{
							int index=dataContext.index;
							if(index<0)
								index=0;
							key=comp.getAppKeyByIndex(index,"");
						}
						if(key!=null)
						{
							IStaticDataEncryptComponent comp2=SecurityGuardManager.getInstance(context).getStaticDataEncryptComp();
							if(comp2!=null)
							{
								byte[] output=comp2.staticBinarySafeEncrypt(16, key, input,"");
								return output;
							}
						}
					}
				}
			}
			catch(SecException e)
			{
				e.printStackTrace();
			}
		} 
		return null;
	}
	/**
	 * Reverses Put(byte[], DataContext) with staticBinarySafeDecrypt, using the same
	 * key-resolution steps.
	 */
	public byte[] Get(byte[] input,DataContext dataContext)
	{
		if(input!=null)
		{
			int length=input.length;
			try
			{
				if (length>0&&dataContext!=null)
				{
					IStaticDataStoreComponent comp=SecurityGuardManager.getInstance(context).getStaticDataStoreComp();
					if (comp!=null)
					{
						String key=null;
						if(dataContext.extData!=null)
							key=new String(dataContext.extData);
						else
						{
							int index=dataContext.index;
							if(index<0)
								index=0;
							key=comp.getAppKeyByIndex(index,"");
						}
						if(key!=null)
						{
							IStaticDataEncryptComponent comp2=SecurityGuardManager.getInstance(context).getStaticDataEncryptComp();
							if(comp2!=null)
							{
								byte[] output=comp2.staticBinarySafeDecrypt(16,key,input,"");
								return output;
							}
						}
					}
				}
			}
			catch(SecException e)
			{
				e.printStackTrace();
			}
		} 
		return null;
	}

	/**
	 * Skips the data store and uses key directly; the string is converted to bytes with the
	 * platform default charset before binary encryption.
	 */
	public String EncryptData(String data,String key)
	{
		if(data!=null&&data.length()>0)
		{
			if(key!=null&&key.length()>0)
			{
				try
				{
					IStaticDataEncryptComponent comp2=SecurityGuardManager.getInstance(context).getStaticDataEncryptComp();
					if(comp2!=null)
					{
						byte[] encrypted=comp2.staticBinarySafeEncrypt(16, key, data.getBytes(),"");
						if(encrypted!=null)
						{
							// The encrypted bytes are wrapped into a String with the default
							// charset and are not encoded in any other way.
							String encodeData=new String(encrypted);
							return encodeData;
						}
					}
				}
				catch(SecException e)
				{
					e.printStackTrace();
				}
			}
		}
		return null;

	}
	/**
	 * Takes the default-charset bytes of data, decrypts them with the given key and builds a
	 * String from the result.
	 */
	public String DecryptData(String data,String key)
	{
		if(data!=null&&data.length()>0)
		{
			if(key!=null&&key.length()>0)
			{
				try
				{
					IStaticDataEncryptComponent comp2=SecurityGuardManager.getInstance(context).getStaticDataEncryptComp();
					if(comp2!=null)
					{
						byte[] decrypted=comp2.staticBinarySafeDecrypt(16, key, data.getBytes(),"");
						if(decrypted!=null)
						{
							String decodeData=new String(decrypted);
							return decodeData;
						}
					}
				}
				catch(SecException e)
				{
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	/**
	 * The key bytes are turned into a String, because the binary encrypt call takes its key as a
	 * String; the result, null included, is returned as is.
	 */
	public byte[] EncryptData(byte[] data,byte[] key)
	{
		if(data!=null&&data.length>0)
		{
			if(key!=null&&key.length>0)
			{
				try
				{
					IStaticDataEncryptComponent comp2=SecurityGuardManager.getInstance(context).getStaticDataEncryptComp();
					if(comp2!=null)
					{
						byte[] encrypted=comp2.staticBinarySafeEncrypt(16, new String(key), data,"");
						return encrypted;
					}
				}
				catch(SecException e)
				{
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	/**
	 * Counterpart of EncryptData(byte[], byte[]); it converts the key the same way so that both
	 * resolve to one key string.
	 */
	public byte[] DecryptData(byte[] data,byte[] key)
	{
		if(data!=null&&data.length>0)
		{
			if(key!=null&&key.length>0)
			{
				try
				{
					IStaticDataEncryptComponent comp2=SecurityGuardManager.getInstance(context).getStaticDataEncryptComp();
					if(comp2!=null)
					{
						byte[] decrypted=comp2.staticBinarySafeDecrypt(16, new String(key), data,"");
						return decrypted;
					}
				}
				catch(SecException e)
				{
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	/**
	 * Uses the dynamic encryption component, which takes no key argument; Get(String) performs the
	 * reverse call.
	 */
	public String Put(String data)
	{
		if(data!=null&&data.length()>0)
		{
			try
			{
				IDynamicDataEncryptComponent comp=SecurityGuardManager.getInstance(context).getDynamicDataEncryptComp();
				if(comp!=null)
				{
					String result=comp.dynamicEncrypt(data);
					return result;
				}
			}
			catch(SecException e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}
	public String Get(String data)
	{
		if(data!=null&&data.length()>0)
		{
			try
			{
				IDynamicDataEncryptComponent comp=SecurityGuardManager.getInstance(context).getDynamicDataEncryptComp();
				if(comp!=null)
				{
					String result=comp.dynamicDecrypt(data);
					return result;
				}
			}
			catch(SecException e)
			{
				e.printStackTrace();
			}
		}
		return null;	}
	/**
	 * Bytes are decoded to a String before dynamic encryption and the result is encoded back with
	 * getBytes; an empty result is reported as null, the same as a failure.
	 */
	public byte[] Put(byte[] data)
	{
		if(data!=null&&data.length>0)
		{
			try
			{
				IDynamicDataEncryptComponent comp=SecurityGuardManager.getInstance(context).getDynamicDataEncryptComp();
				if(comp!=null)
				{
					String result=comp.dynamicEncrypt(new String(data));
					if(result!=null&&result.length()>0)
					{
						byte[] output=result.getBytes();
						return output;
					}
				}
			}
			catch(SecException e)
			{
				e.printStackTrace();
			}
		}
		return null;	}
	/**
	 * Same round trip as Put(byte[]) but through dynamicDecrypt; an empty decrypted string also
	 * yields null.
	 */
	public byte[] Get(byte[] data)
	{
		if(data!=null&&data.length>0)
		{
			try
			{
				IDynamicDataEncryptComponent comp=SecurityGuardManager.getInstance(context).getDynamicDataEncryptComp();
				if(comp!=null)
				{
					String result=comp.dynamicDecrypt(new String(data));
					if(result!=null&&result.length()>0)
					{
						byte[] output=result.getBytes();
						return output;
					}
				}
			}
			catch(SecException e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}
	
}
