/*
 * Loads config.properties from the classpath root once, when the class is initialized. It reads
 * the file as UTF-8 so non-ASCII values load intact. getConfig returns null for any key that is
 * not present.
 */
package com.valvotor.itc.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 读取配置文件config.properties
 */
public class ApplicationConfig {
	private static final Properties CONFIG = new Properties();

	static {
		try (InputStream in = ApplicationConfig.class.getResourceAsStream("/config.properties")) {
			CONFIG.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			// An IOException while reading makes class initialization fail, so every later use of
			// the class also fails.
			throw new ExceptionInInitializerError(e);
		}
	}

	public static String getConfig(String key) {
		return CONFIG.getProperty(key);
	}
}
