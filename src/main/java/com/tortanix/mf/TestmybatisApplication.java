/*
 * Starts the Spring Boot application, registering MyBatis mappers from the mapper package; a
 * startup exception is printed rather than rethrown.
 */
package com.tortanix.mf;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
@MapperScan("com.tortanix.mf.mapper")
public class TestmybatisApplication {
	public static void main(String[] args) {
		try {
			SpringApplication.run(TestmybatisApplication.class, args);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
