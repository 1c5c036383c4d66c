/*
 * Copies a form-engine data tree (the com.kp.formdata BoData) into a new platform BoData built
 * from the given metadata. conversion creates the target through BoDataFactory and hands both
 * objects to the inner ConversionGroupData, which walks the source elements depth first. Property
 * elements are written into the target by their full path, and group elements are descended into.
 * Before filling a nested group, the walker asks the target what groups already exist at that path
 * and appends a new group row when one is already filled, so repeated source groups become
 * separate rows.
 */
package com.peldelia.fc.bfms.yaxin.tran;

import com.kp.formdata.bo.impl.ElementData;
import com.kp.formdata.bo.impl.ElementGroupData;
import com.kp.formdata.bo.impl.PropertyData;
import com.kp.metadata.bo.IBo;
import com.kp.metadata.bo.impl.Bo;
import com.peldelia.bfs.bean.api.impl.BoData;
import com.peldelia.bfs.bean.api.impl.GroupData;
import com.peldelia.fc.bfms.api.BoDataFactory;

import java.util.List;

public class BoDataTranToIBoData {

    /**
     * 将表单引擎的BoData转换成业务平台中的BoData
     * @param boDataCore 表单引擎的BoData
     * @param bo 元数据
     * @return
     */
    public BoData conversion(com.kp.formdata.bo.impl.BoData boDataCore, IBo bo) {       
        // The metadata is cast to the concrete Bo, so an IBo of any other class fails here with a
        // ClassCastException.
        BoData iBoData = BoDataFactory.getBoData((Bo)bo);
        // The helper holds no fields; one instance per call only groups the recursive methods.
        ConversionGroupData conData = new ConversionGroupData();
        conData.setBoData(iBoData,boDataCore);
        return iBoData;
    }

    /**
     * 将表单引擎的GrupData转换成业务平台中的GrupData
     *
     */
    private class ConversionGroupData {
        /**
         * 将BoData转换
         * @param iBoData 业务平台中的BoData
         * @param boDataCore 表单引擎的BoData
         */
        public void setBoData(BoData iBoData, com.kp.formdata.bo.impl.BoData boDataCore){   
            // Top-level groups are filled in place on either branch; only nested groups, in
            // setElementGroupData, can add a new row.
            for (int i = 0; i < boDataCore.elementDatas.size(); i++) {
                ElementData elementData  =  (ElementData)boDataCore.elementDatas.get(i);
                if(elementData  instanceof ElementGroupData){
                    ElementGroupData curElementGroupData = (ElementGroupData)elementData;
                    if(isMultiple(iBoData,curElementGroupData.getfullPath())){
                        setElementGroupData(iBoData,curElementGroupData);
                    }else{
                        setElementGroupData(iBoData,curElementGroupData);
                    }
                }else if(elementData  instanceof PropertyData){
                    setPropertyData(iBoData,(PropertyData)elementData);
                }               
            }
        }
        /**
         * 判断groupFullName是否为多个
         * @param iBoData 业务平台中的BoData
         * @param groupFullName
         * @return  
         */
        private boolean isMultiple(BoData iBoData,String groupFullName){
            // More than one group at the path, or exactly one that is not null, gives true; no
            // group, or a single group whose isNull is true, gives false. For example, the first
            // source group at a path finds one empty group and is filled in place.
            List list = BoDataFactory.getChildGroupDatas(iBoData,groupFullName);
            if(list.size()>1){
                return true;
            }else if(list.size()==1){
                GroupData groupData = (GroupData)list.get(0);
                if(groupData.isNull()){
                    return false;
                }else{
                    return true;
                }               
            }else{
                return false;
            }
        }
        /**
         * 设置某一个ElementGroupData中的值
         * @param iBoData 业务平台中的BoData
         * @param elementGroupData 表单引擎中的ElementGroupData
         */
        private void setElementGroupData(BoData iBoData,ElementGroupData elementGroupData){            
            for (int i = 0; i < elementGroupData.elementDatas.size(); i++) {
                ElementData elementData  =  (ElementData)elementGroupData.elementDatas.get(i);
                if(elementData  instanceof ElementGroupData){
                    ElementGroupData curElementGroupData = (ElementGroupData)elementData;
                    if(isMultiple(iBoData,curElementGroupData.getfullPath())){
                        // The row is added before recursing so that it exists by the time the
                        // nested properties are written.
                        BoDataFactory.addBoGroupData(iBoData,curElementGroupData.getfullPath());
                        setElementGroupData(iBoData,curElementGroupData);
                    }else{
                        setElementGroupData(iBoData,curElementGroupData);
                    }
                }else if(elementData  instanceof PropertyData){
                    setPropertyData(iBoData,(PropertyData)elementData);
                }
            }
        }
        private void setPropertyData(BoData iBoData,PropertyData propertyData){      
            // Only the full path and the value are copied; the source property's name and label
            // are not used here.
            String fullPath = propertyData.getFullPath();
            String value = propertyData.getValue();            
            BoDataFactory.setBoPropertyData(iBoData,fullPath,value);            
        }
    }
}
