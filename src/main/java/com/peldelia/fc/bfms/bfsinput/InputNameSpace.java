/*
 * Imports a namespace from an exported string: load parses it into an InputNameSpaceBean, and save
 * inserts or overwrites it, matching existing namespaces by SPACENAME. When a parent is involved,
 * it is found by the referenced parent name and its id replaces the file's PARENTID. An overwrite
 * must name the same parent that the stored record has. Errors come back as messages, with null
 * meaning success.
 */
package com.peldelia.fc.bfms.bfsinput;

import com.kp.bean.NameSpaceBean;
import com.kp.persistance.PersistenceException;
import com.peldelia.fc.bfms.bfsinput.bean.InputNameSpaceBean;
import com.peldelia.fc.bfms.jdbc.MetaDataEngineTemp;
import com.peldelia.fc.common.PrimaryKey;

public class InputNameSpace
{
	/**
	 * 把文件流转换成InputNameSpaceBean
	 * @param inputString
	 * @return 转换后的InputNameSpaceBean
	 */
	public static InputNameSpaceBean load(String inputString)
	{
		InputNameSpaceBean inputBean = new InputNameSpaceBean();
		inputBean.toInputString(inputString);
		return inputBean;
	}

	/**
	 * 将InputNameSpaceBean保存到数据库中
	 * @param inputBean
	 * @param override
	 * @return 错误信息，成功时返回null
	 */
	public static String save(InputNameSpaceBean inputBean,boolean override)
	{
		int outcome  = 0;
		MetaDataEngineTemp metaDataEngineTemp = new MetaDataEngineTemp();
		NameSpaceBean nameSpaceBean = new NameSpaceBean();
		
		nameSpaceBean.setNAMESPACEID(inputBean.getNAMESPACEID());
		nameSpaceBean.setSPACENAME(inputBean.getSPACENAME());
		nameSpaceBean.setPARENTID(inputBean.getPARENTID());
		nameSpaceBean.setDISPLAYORDER(inputBean.getDISPLAYORDER());
		nameSpaceBean.setCREATOR(inputBean.getCREATOR());
		nameSpaceBean.setDOMAINID(inputBean.getDOMAINID());
		
		NameSpaceBean existingNameSpaceBean = metaDataEngineTemp.getNameSpaceByDefName(inputBean.getSPACENAME());

		if (existingNameSpaceBean==null)
		{
			// A direct insert happens only when PARENTID is "-999" and no parent name is given;
			// PARENTID must not be null, since equals is called on it.
			if(inputBean.getPARENTID().equals("-999") && inputBean.getRefNamespaceDefName()==null)
			{
				int namespaceId = 0;
				try
				{
					namespaceId  = PrimaryKey.getNameSpacePrimaryKey();
					nameSpaceBean.setNAMESPACEID(String.valueOf(namespaceId));
				}catch (PersistenceException e)
				{
					return "Generate primary key faild for namespace";
				}

				outcome = metaDataEngineTemp.insertNameSpace(nameSpaceBean);
				
				if(0==outcome)
				{
					return "Insert namespace failed";
				}
				
				if(outcome>1)
				{
					return "Data disordered after inserting namespace ";
				}
			}
			else
			{
				// Any other new namespace, including one with PARENTID "-999" but a parent name,
				// must name an existing parent.
				NameSpaceBean parentNameSpaceBean= metaDataEngineTemp.getNameSpaceByDefName(inputBean.getRefNamespaceDefName());				
				
				if(parentNameSpaceBean==null)
				{
					return "Parent namespace does not exist ";
				}

				// The found parent's id replaces the file's PARENTID.
				nameSpaceBean.setPARENTID(parentNameSpaceBean.getNAMESPACEID());

				int namespaceId = 0;
				try
				{
					namespaceId  = PrimaryKey.getNameSpacePrimaryKey();
				}catch (PersistenceException e)
				{
					return "Generate primary key faild for namespace";
				}
				// A generated key replaces the file's NAMESPACEID in both insert branches.
				nameSpaceBean.setNAMESPACEID(String.valueOf(namespaceId));

				outcome = metaDataEngineTemp.insertNameSpace(nameSpaceBean);
				
				if(0==outcome)
				{
					return "Insert namespace failed";
				}
			
				if(outcome>1)
				{
					return "Data disordered after inserting namespace ";
				}
			}
		}
		else
		{
			if (!override)
			{
				return "Namespace already exists ";
			}

			// This branch needs both the stored and the incoming PARENTID to be "-999"; otherwise
			// the stored parent decides.
			if(existingNameSpaceBean.getPARENTID().equals("-999")
			&& nameSpaceBean.getPARENTID().equals("-999"))
			{
				nameSpaceBean.setNAMESPACEID(existingNameSpaceBean.getNAMESPACEID());
			}
			else
			{
				// The parent is looked up by the stored PARENTID, so if that parent no longer
				// resolves, the overwrite stops.
				NameSpaceBean parentNameSpaceBean = metaDataEngineTemp.getNameSpaceById(existingNameSpaceBean.getPARENTID());

				if(parentNameSpaceBean == null)
				{
					return "Parent namespace does not exist ";
				}

				// Example: a stored parent named "A" with the file naming "B" is refused, so the
				// parent cannot change through an import.
				if (!parentNameSpaceBean.getSPACENAME().equals(inputBean.getRefNamespaceDefName()) )
				{
					return "Overwriting not allowed when namespace does not belong to the same parent namespace";
				}

				// The stored parent and id are kept, so only the other fields change.
				nameSpaceBean.setPARENTID(existingNameSpaceBean.getPARENTID());
				nameSpaceBean.setNAMESPACEID(existingNameSpaceBean.getNAMESPACEID());
				outcome = metaDataEngineTemp.updateNameSpace(nameSpaceBean);
			
				if(outcome==0)
				{
					return "Overwrite namespace failed";
				}
			
				if(outcome>1)
				{
					return "Data disordered after overwriting namespace ";
				}
			}
		}
		return null;
	}
}
