/*
 * Produces new keys as decimal strings from KeyUtil's FORMSERVER sequence; any exception becomes a
 * null return, so callers must check.
 */
package com.peldelia.fc.bfms.impl.common.keyService;

import com.peldelia.fc.bfms.intf.keyService.Ikey;
import com.peldelia.fc.bfms.jdbc.repository.KeyUtil;

public class KeyImpl implements Ikey{

 public String createKey()
 {
  try
  {
   int key = KeyUtil.getInstance().getNextKey("FORMSERVER");
   return String.valueOf(key);
  }
  catch(Exception e)
  {
   return null;
  }
 }

}
