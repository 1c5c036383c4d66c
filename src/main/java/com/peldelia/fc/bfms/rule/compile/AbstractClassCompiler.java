/*
 * Provides single-file compilation by routing it through the subclass's batch compileClasses
 * method.
 */
package com.peldelia.fc.bfms.rule.compile;

import java.io.File;

/**
 * 抽象类编译器，一次编译一个法则类文件
 * 
 */
public abstract class AbstractClassCompiler implements MultiClassCompiler {
    /** 
     * @see com.peldelia.fc.bfms.rule.compile.ClassCompiler#compileClass(java.io.File, java.lang.String)
     */
    public String compileClass(File sourceFile, String classpath) throws Exception {
        // A one-element array lets the batch method handle the single file.
        File[] files = new File[] {sourceFile};
        return compileClasses(files, classpath);
    }
}
