/*
 * Copies edited values from an IBoData tree back into a BoData. The walk starts at the root group.
 * updateGroupData first recurses into each child group that is not multiple, then passes each
 * property of the current group to updatePropertyData. That method writes a value under the
 * property's full name only when the property's update flag is set.
 */
package com.peldelia.fc.bfms.datahandle.core;

import com.kp.formdata.bo.impl.BoData;
import com.peldelia.bfs.bean.api.IBoData;
import com.peldelia.bfs.bean.api.IGroupData;
import com.peldelia.bfs.bean.api.IPropertyData;
import com.peldelia.bfs.bean.api.impl.PropertyData;

/**
 * 表单数据和BODATA转换
 */
public class BoDataTransCore {
    /**
     * 用IBoData中已修改的属性值更新BoData
     */
    public static void updataBoDataByIBoData(BoData boData, IBoData iBoData) {
        IGroupData group = iBoData.getRootData();
        updateGroupData(boData, group);
    }

    /**
     * The cast to the concrete PropertyData is what exposes the update flag, and any other
     * IPropertyData implementation throws ClassCastException here.
     */
    private static void updatePropertyData(BoData boData, IPropertyData propertyData) {
        PropertyData proData = (PropertyData) propertyData;
        if (proData.isUpdate()) {
            boData.updatePropertyDataValueByPropertyFullName(proData.getPro().getFullname(), proData
                    .getValue());
        }
    }

    private static void updateGroupData(BoData boData, IGroupData group) {
        for (int i = 0; i < group.getChildGroupDatas().size(); i++) {
            IGroupData childGroup = (IGroupData) group.getChildGroupDatas().get(i);
            //多值分组则跳过
            if (!childGroup.getGroup().isMultiple()) {
                updateGroupData(boData, childGroup);
            }
        }
        for (int i = 0; i < group.getPropertyDatas().size(); i++) {
            updatePropertyData(boData,
                (IPropertyData) group.getPropertyDatas().get(i));
        }
    }
}
