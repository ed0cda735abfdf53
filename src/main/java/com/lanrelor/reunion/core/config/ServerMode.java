/*
 * Names the three server modes and pairs each with the integer code ReunionConfig's builder
 * accepts.
 */
package com.lanrelor.reunion.core.config;

/**
 * 服务器调试模式
 *
 */
public enum ServerMode {
    /**
     * 正式模式
     */
	PROD(0),
    /**
     * 测试模式
     */
	TEST(1),
    /**
     * 直连模式
     */
	DIRECT(2);

	private int serverMode;
	
	ServerMode(int serverMode){
		this.serverMode = serverMode;
	}

	public int getServerMode(){
		return serverMode;
	}
}
