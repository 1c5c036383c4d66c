/*
 * Runs an SQL string through a new repository instance from the jdbc package and returns its int
 * result.
 */
package com.peldelia.fc.bfms.interfaceClass.console;

public class JdbcRunSQLRepository {
	
	public static int runFormatSQL(String sql){
		com.peldelia.fc.bfms.jdbc.repository.JdbcRunSQLRepository runSQL =new com.peldelia.fc.bfms.jdbc.repository.JdbcRunSQLRepository();
		return runSQL.runFormatSQL(sql);
	}
	
    /**
     * Entry point that runs a fixed select on BFS_BFMS_formtemplate_tmp and prints the result.
     */
    public static void main(String[] args) throws Exception {
        System.out.println(runFormatSQL("select * from BFS_BFMS_formtemplate_tmp"));
	}
}
