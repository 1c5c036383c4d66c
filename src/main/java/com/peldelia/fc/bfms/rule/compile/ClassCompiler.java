package com.peldelia.fc.bfms.rule.compile;

import java.io.File;

/**
 * 类编译器
 * 
 */
public interface ClassCompiler {
    /**
     * 编译单个java源文件
     * @return 生成的class文件所在路径
     */
    String compileClass(File sFile, String classpath) throws Exception;
}
