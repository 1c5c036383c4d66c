package com.peldelia.fc.bfms.rule.compile;

import java.io.File;

/**
 * 多类编译器
 * 
 */
public interface MultiClassCompiler extends ClassCompiler {
    /**
     * 编译多个java源文件
     * @return 生成的class文件所在路径
     */
    String compileClasses(File[] sFiles, String classpath) throws Exception;
}
