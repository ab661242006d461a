-- Tables the program reads and writes; load with: mariadb -uroot < etc/schema.sql
CREATE DATABASE IF NOT EXISTS db_stat DEFAULT CHARACTER SET utf8mb4;
CREATE DATABASE IF NOT EXISTS intelligent_crawl DEFAULT CHARACTER SET utf8mb4;
USE db_stat;

CREATE TABLE IF NOT EXISTS cl_subject (
  id BIGINT PRIMARY KEY,
  del INT NOT NULL DEFAULT 0,
  kafka_switch VARCHAR(32),
  export_to_kafka VARCHAR(32),
  kafka_addr VARCHAR(255),
  go_fast_addr VARCHAR(255),
  kafka_topic VARCHAR(255),
  go_fast_switch VARCHAR(32)
);

-- crawl_start_time and crawl_end_time are epoch milliseconds
CREATE TABLE IF NOT EXISTS cl_task (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  subject_id BIGINT,
  cid VARCHAR(255),
  crawl_data_flag VARCHAR(255),
  crawl_content_key VARCHAR(255),
  create_user_id VARCHAR(64),
  app_id VARCHAR(64),
  external_id VARCHAR(255),
  crawl_start_time BIGINT,
  crawl_end_time BIGINT,
  crawl_status INT NOT NULL DEFAULT 0,
  del INT NOT NULL DEFAULT 0,
  start_time DATETIME,
  update_time DATETIME
);

CREATE TABLE IF NOT EXISTS cl_subject_task (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  subject_id BIGINT,
  task_id BIGINT
);

CREATE TABLE IF NOT EXISTS cl_user_config (
  user_id VARCHAR(64) PRIMARY KEY,
  permission VARCHAR(255)
);

-- col_type: Integer, Long or List
CREATE TABLE IF NOT EXISTS mf_field_table_info (
  id BIGINT AUTO_INCREMENT PRIMARY KEY,
  col_name VARCHAR(64) NOT NULL,
  col_type VARCHAR(32) NOT NULL,
  bussiness_type INT NOT NULL
);

-- web admin: one row per import task
CREATE TABLE IF NOT EXISTS field_normaliz (
  id INT AUTO_INCREMENT PRIMARY KEY,
  kafka_name VARCHAR(255),
  kafka_ser_name INT,
  group_id VARCHAR(255),
  bussiness_type INT,
  es_ser_name INT,
  es_suffix_names VARCHAR(255),
  project_name VARCHAR(255),
  is_semtiment_api INT,
  kafka_suffix_name VARCHAR(255),
  create_time DATETIME DEFAULT CURRENT_TIMESTAMP,
  finsh_time DATETIME,
  status INT NOT NULL DEFAULT 0
);

-- web admin: one row per check result
CREATE TABLE IF NOT EXISTS stat_info (
  id INT AUTO_INCREMENT PRIMARY KEY,
  check_day DATE,
  kafka_name VARCHAR(255),
  kafka_rows INT,
  index_name VARCHAR(255),
  index_rows BIGINT,
  diff_rows BIGINT,
  add_time DATETIME DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE IF NOT EXISTS intelligent_crawl.cl_task (
  id BIGINT PRIMARY KEY,
  create_user VARCHAR(255),
  external_id VARCHAR(255),
  crawl_status INT NOT NULL DEFAULT 0,
  del INT NOT NULL DEFAULT 0
);
