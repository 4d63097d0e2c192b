/*
 * Spring Boot integration tests that run PersonService against a real database through
 * BaseServiceImpl and the SQL interceptor: adding, lookup by id and by example, each QueryType,
 * partial update, deletes, paging and rollback. Each test starts from an empty table.
 */
package cn.zalrator.servicetest;

import cn.zalrator.project.base.bean.Page;
import cn.zalrator.project.base.exception.CommonException;
import cn.zalrator.project.base.jdbc.QueryType;
import cn.zalrator.project.base.sqlExecuter.SQLExecuter;
import cn.zalrator.servicetest.ServiceTestApplication.Person;
import cn.zalrator.servicetest.ServiceTestApplication.PersonService;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class BaseServiceTest {

    @Autowired
    private PersonService service;

    @BeforeEach
    void clear() {
        // An SQLExecuter with no conditions deletes every row, giving each test an empty table.
        service.delete(new SQLExecuter(Person.class));
    }

    private Person add(String name, int age) {
        return service.add(new Person(name, age));
    }

    @Test
    void addThenGetByTheNewId() {
        Person ann = add("ann", 30);
        assertNotNull(ann.getId());
        assertEquals("ann", service.getById(ann.getId()).getName());
        // The null age is skipped, so this looks ann up by name alone.
        assertEquals(30, service.get(new Person("ann", null)).getAge());
    }

    @Test
    void selectWithEachQueryType() {
        add("ann", 30);
        add("anna", 40);
        add("joanna", 50);
        assertEquals(1, service.select(new SQLExecuter(Person.class).where(Person::getName, QueryType.equals, "ann")).size());
        // leftLike ann matches ann and anna; allLike also matches joanna.
        assertEquals(2, service.select(new SQLExecuter(Person.class).where(Person::getName, QueryType.leftLike, "ann")).size());
        assertEquals(3, service.select(new SQLExecuter(Person.class).where(Person::getName, QueryType.allLike, "ann")).size());
        assertEquals(2, service.select(new SQLExecuter(Person.class).where(Person::getAge, QueryType.gte, 40)).size());
        // Two where calls are joined with AND: of the rows aged at most 30, only ann contains a.
        assertEquals(1, service.select(new SQLExecuter(Person.class).where(Person::getAge, QueryType.lte, 30)
                .where(Person::getName, QueryType.allLike, "a")).size());
        assertEquals(1, service.select(new Person("anna", null)).size());
        assertEquals(3, service.count(new SQLExecuter(Person.class)));
        assertEquals(2, service.count(new SQLExecuter(Person.class).where(Person::getAge, QueryType.gte, 40)));
    }

    @Test
    void updateWritesOnlyTheNonNullFieldsToTheRowWithItsId() {
        Person ann = add("ann", 30);
        Person bob = add("bob", 40);
        Person change = new Person(null, 31);
        change.setId(ann.getId());
        // Only the non-null age is written to the row with ann's id; the update returns the number
        // of changed rows, and the name stays.
        assertEquals(1, service.update(change));
        assertEquals("ann", service.getById(ann.getId()).getName());
        assertEquals(31, service.getById(ann.getId()).getAge());
        // A SET on name with a WHERE on the old name; the age stays untouched.
        assertEquals(1, service.update(new SQLExecuter(Person.class).set(Person::getName, "rob").where(Person::getName, QueryType.equals, "bob")));
        assertEquals("rob", service.getById(bob.getId()).getName());
        assertEquals(40, service.getById(bob.getId()).getAge());
    }

    @Test
    void deleteAndDeleteById() {
        Person ann = add("ann", 30);
        add("bob", 40);
        add("cid", 40);
        assertEquals(1, service.deleteById(ann.getId()));
        assertNull(service.getById(ann.getId()));
        // Deleting by example removes both rows aged 40; an empty Person then counts every row.
        assertEquals(2, service.delete(new Person(null, 40)));
        assertEquals(0, service.count(new Person()));
    }

    @Test
    void listPageCountsAndSelectsOnePage() {
        for (int i = 1; i <= 5; i++) {
            add("p" + i, i);
        }
        Person query = new Person();
        Page page = new Page();
        page.setShowCount(2);
        // Five rows, two per page, page 3: offset (3 - 1) * 2 = 4 leaves only the fifth row, and
        // the counts fill the same Page that every row carries.
        page.setCurrentPage(3);
        query.setPage(page);
        List<Person> rows = service.listPage(query);
        assertEquals(1, rows.size());
        assertEquals("p5", rows.get(0).getName());
        assertSame(page, rows.get(0).getPage());
        assertEquals(5, page.getTotalResult());
        assertEquals(3, page.getTotalPage());
        assertEquals(4, page.getCurrentResult());

        Page all = new Page();
        // A show count of 0 returns every matching row, here the four aged 2 or more, as one page.
        all.setShowCount(0);
        SQLExecuter executer = new SQLExecuter(Person.class).where(Person::getAge, QueryType.gte, 2);
        executer.setPage(all);
        assertEquals(4, service.listPage(executer).size());
        assertEquals(1, all.getTotalPage());

        // An entity without a Page fails with error code 107.
        assertEquals(107, assertThrows(CommonException.class, () -> service.listPage(new Person())).getErrorCode().getCode());
    }

    @Test
    void aTransactionThatThrowsLeavesNothingBehind() {
        // The call throws IllegalStateException, and nothing it wrote is counted afterwards.
        assertThrows(IllegalStateException.class, () -> service.addThenFail(new Person("ann", 30)));
        assertEquals(0, service.count(new Person()));
    }
}
