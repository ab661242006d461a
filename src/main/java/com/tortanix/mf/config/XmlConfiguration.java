package com.tortanix.mf.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.ImportResource;

/**
 * @Description: 引用xml配置文件
 * 
 */
@Configuration
@ImportResource(value= {"classpath:/com/tortanix/mf/spring/applicationContext.xml"})
public class XmlConfiguration {

}
