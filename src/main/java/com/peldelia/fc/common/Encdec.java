/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding, carrying ciphertext as
 * Base64 text and plaintext as UTF-8. Both directions use the key that loadKey builds from
 * BYTES_KEY.
 */
package com.peldelia.fc.common;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Encdec

{

    public final static byte[] BYTES_KEY = { 0, 0, 0, 0, 0, 0, 0, 0 };

    /**
     * One encrypt-mode cipher is shared by all instances; encrypt locks it because doFinal changes
     * its state.
     */
    private static Cipher cipher = null;

    public Encdec()

    {

    }

    static
    {
    	// Builds the cipher at class load; a failure is only printed, and getCipher tries again on
    	// the next encrypt.
    	try 
    	{
			getCipher();
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
    }

    public String encrypt(String plaintext)

    {

        try
        {
        	Cipher cipher = getCipher();

             byte[] b = plaintext.getBytes("UTF8");
             byte[] cipherByteArray;
             synchronized (cipher)
             {
                 cipherByteArray = cipher.doFinal(b);
             }
             
             return Base64.encode(cipherByteArray).trim();
        }

        catch(Exception ex)

        {
            ex.printStackTrace();
        }

        return null;

    }

    public String decrypt(String ciphertext)

    {

        try

        {

            SecretKey key = loadKey();

            // Decryption builds a fresh cipher per call, so it needs no lock.
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");

            cipher.init(Cipher.DECRYPT_MODE, key);

            byte[] decodebyte = Base64.decode(ciphertext);

            byte[] plaintext = cipher.doFinal(decodebyte);

            // The trim also strips whitespace the caller encrypted, so " a " comes back as "a";
            // any error returns null.
            return new String(plaintext,"UTF8").trim();

        }

        catch(Exception ex)

        {
            ex.printStackTrace();
        }

        return null;

    }


private static SecretKey loadKey() throws Exception {
SecretKey key = null;
try {
    byte[] signedData = BYTES_KEY;
    SecretKeySpec secretKeySpec = new SecretKeySpec(signedData, "DES");
    key = (SecretKey) secretKeySpec;

    if (key == null) {
        throw new Exception("load secret key error.");
    }

} catch (Exception e) {
    throw e;
}
return key;
}


	private static Cipher getCipher() throws Exception
	{
		if (cipher == null)
		{
			SecretKey key = loadKey();
			cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
		}
		return cipher;
	}

}
