/*
 * Runs EnBaseMapper queries against an in-memory H2 table of three people, where each query is a
 * map from a Person getter, which names the column, to the value that column must equal. setUp
 * builds the table and a MyBatis-Plus session factory once, and each test opens its own session
 * and only reads, so the tests don't depend on each other's order.
 */
package com.github.sollarix.common.mapper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.core.MybatisConfiguration;
import com.baomidou.mybatisplus.core.MybatisSqlSessionFactoryBuilder;
import com.baomidou.mybatisplus.core.toolkit.support.SFunction;

import lombok.Data;

class EnBaseMapperTest {

    /**
     * The queries point at Lombok's generated getters, and the table name maps the class to
     * person.
     */
    @Data
    @TableName("person")
    public static class Person {
        private Long id;
        private String name;
        private Integer age;
    }

    public interface PersonMapper extends EnBaseMapper<Person> {
    }

    private static SqlSessionFactory factory;

    @BeforeAll
    static void setUp() throws Exception {
        JdbcDataSource ds = new JdbcDataSource();
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the setup connection closes,
        // so sessions opened later still see the table.
        ds.setURL("jdbc:h2:mem:en_base_mapper;DB_CLOSE_DELAY=-1");
        try (Connection c = ds.getConnection(); Statement s = c.createStatement()) {
            s.execute("create table person(id bigint primary key, name varchar(32), age int)");
            // Two rows share age 30 and one has a null name, which the tests below rely on.
            s.execute("insert into person values (1, 'ann', 30), (2, 'bob', 30), (3, null, 40)");
        }
        MybatisConfiguration conf = new MybatisConfiguration(new Environment("test", new JdbcTransactionFactory(), ds));
        conf.addMapper(PersonMapper.class);
        factory = new MybatisSqlSessionFactoryBuilder().build(conf);
    }

    @Test
    void selectsByMapOfColumnGetters() {
        try (SqlSession session = factory.openSession()) {
            PersonMapper mapper = session.getMapper(PersonMapper.class);
            Map<SFunction<Person, ?>, Object> params = new LinkedHashMap<>();
            params.put(Person::getAge, 30);
            List<Person> list = mapper.selectList(params);
            assertEquals(2, list.size());

            // A second entry narrows the same map to age 30 and name bob, so the conditions are
            // combined and only id 2 is left for selectOne.
            params.put(Person::getName, "bob");
            assertEquals(2L, mapper.selectOne(params).getId());
        }
    }

    @Test
    void nullValueMatchesIsNull() {
        try (SqlSession session = factory.openSession()) {
            Map<SFunction<Person, ?>, Object> params = new LinkedHashMap<>();
            // A null value becomes an IS NULL test, which matches only id 3.
            params.put(Person::getName, null);
            assertEquals(3L, session.getMapper(PersonMapper.class).selectOne(params).getId());
        }
    }
}
