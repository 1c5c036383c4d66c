package com.peldelia.bfs.engine.api;

import com.kp.formengine.FormEngineException;
import com.peldelia.bfs.bean.api.IBoData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Renders forms, frames and pages as HTML strings and saves form instances; through
 * IFormPersistence it also inserts and deletes them. Lists and maps are raw types, so their
 * element and key types are set only by implementations and callers, not here. Each Test method
 * has the same parameter shape as a non-test one: showFormTest as showForm, getFormParametersTest
 * as getFormParameters, createFormHTMLsTest as createFormHTMLs. The two save methods differ.
 * saveFormInstTest takes the form's XML data in hHtml together with a user name. saveFormInst
 * takes a template ID, a bo ID and the bo data as a string. Both return a boolean and declare
 * FormEngineException. createFormHTMLs and createFormHTMLsTest require formsToDef to be a HashMap,
 * whereas formsToBoData may be any Map.
 */
public interface IFormEngine  extends IFormPersistence{
     /**
     * Create and get formHTML code by formModel name and parameters in a page.
     * 
     * @param formModelName
     *            The name of formModel.
     * @param parameters
     *            The form parameters.
     * @param pageName
     *            The page's name.
     * @return String of form model html code.
     */
    String createOrShowFormInst(String formModelName, Map parameters, String pageName);

    /**
     * Get frame template's names.
     * 
     * @return List of frame template names.
     */
    List getFrameTemplates();

    /**
     * Show a frame template with its sub forms, boData and parameters.
     * 
     * @param frameDefName
     * @param subFormsList
     * @param boData
     * @param parameters
     * @return String of frame html code.
     */
    String showFrameTemplate(String frameDefName, List subFormsList, IBoData boData, Map parameters);

    /**
     * Get form models which belong to given frame template.
     * 
     * @param frameTemplateName
     *            The name of frame template.
     * @return List of form models.
     */
    List getFormTemplates(String frameTemplateName);

    /**
     * show form by instance Id.
     * 
     * @param instanceId
     * @return String of form html code.
     */
    String showFormByInstanceID(String instanceId);

    /**
     * Get form Instances by given formModel Name.
     * 
     * @param formModelName
     *            The name of formModel.
     * @return List of form model's instances.
     */
    List getFormInstances(String formModelName);

    /**
     *  Create or exist show a new form by formdefine, boData and parameter
     * 
     * @param formDefName
     * @param boData
     * @param parameters
     * @return String of form html code.
     */
    String showForm(String formDefName, IBoData boData, Map parameters);

    /**
     * Get parameters which belong to given formModel Name.
     * 
     * @param formModelName
     *            The name of formModel.
     * @return List of form parameters.
     */
    List getFormParameters(String formModelName);

    /**
     * Get sub forms which belong to give frame template name.
     * 
     * @param frameTemplateName
     *            The name of frame template.
     * @return List of sub forms.
     */
    List getFrameTemplateSubForms(String frameTemplateName);

    /**
     * Get boData by formInstance ID .
     * 
     * @param formInstId
     * @return IBoData of the form instance.
     */
    IBoData getFormInstanceBoData(String formInstId);

    /**
     * Show form by formModel name, boData and parameters for test.
     * 
     * @param formModelName
     * @param boData
     * @param parameters
     * @return String of form html code.
     */
    String showFormTest(String formModelName, IBoData boData, Map parameters);

    /**
     * Get parameters which belong to given formModel Name for test.
     * 
     * @param formModelName
     *            The name of formModel.
     * @return List of form parameters.
     */
    List getFormParametersTest(String formModelName);

    /**
     * Create and get pageHTML code by pageName.
     * 
     * @param pageName
     * @return String of page html code.
     */
    String createPageHtml(String pageName);

    /**
     * Create and get formHTML code for the forms of a page.
     * 
     * @param pageName
     *            The page's name.
     * @param formsToDef
     *            The form definitions of the page's forms.
     * @param formsToBoData
     *            The boData of the page's forms.
     * @param pageInstanceId
     *            The page instance ID.
     * @return String of form model html code.
     */
    public String createFormHTMLs(String pageName, HashMap formsToDef, Map formsToBoData, String pageInstanceId);

    /**
     * Create and get formHTML code for the forms of a page for test.
     * 
     * @param pageName
     *            The page's name.
     * @param formsToDef
     *            The form definitions of the page's forms.
     * @param formsToBoData
     *            The boData of the page's forms.
     * @param pageInstanceId
     *            The page instance ID.
     * @return String of form model html code.
     */
    public String createFormHTMLsTest(String pageName, HashMap formsToDef, Map formsToBoData, String pageInstanceId);
    
    /**
     * Save XmlData of a form instance for test.
     * 
     * @param hHtml
     *            The xmlData of form data.
     * */
    boolean saveFormInstTest(String fInstID, String pageInstanceId, String hHtml, String userName, Map parameters) throws FormEngineException;

    /**
     * Save BoData of a form instance.
     * 
     * @param boData
     *            The form data.
     * */
    boolean saveFormInst(String formTemplateID, String boID, String boData, String pageInstanceID, Map parameters) throws FormEngineException;
}
