/*
 * Unit checks of the base module's rules without a database: Page arithmetic and PageDto
 * conversion, lookup of error codes, and the three outcomes of MySQLJDBCTypeEnum.valueEnable,
 * which accepts with true, refuses with false, or throws TypeMismatchException.
 */
package cn.zalrator.project.base;

import cn.zalrator.project.base.bean.Page;
import cn.zalrator.project.base.dto.IdAndPageDto;
import cn.zalrator.project.base.dto.PageDto;
import cn.zalrator.project.base.exception.Error;
import cn.zalrator.project.base.jdbc.MySQLJDBCTypeEnum;
import cn.zalrator.project.base.jdbc.TypeMismatchException;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class BaseRulesTest {

    @Test
    void paging() {
        Page page = new Page();
        // With the default show count, 11 results need three pages and 10 results exactly two.
        page.setTotalResult(11);
        assertEquals(3, page.getTotalPage());
        page.setTotalResult(10);
        assertEquals(2, page.getTotalPage());

        Page all = new Page();
        // A show count of 0 means one page of everything: total pages stay 0 until a total is set,
        // then the show count takes the total, here 7, and there is one page.
        all.setShowCount(0);
        assertEquals(0, all.getTotalPage());
        all.setTotalResult(7);
        assertEquals(7, all.getShowCount());
        assertEquals(1, all.getTotalPage());

        PageDto dto = new PageDto();
        dto.setCurrentPage(2);
        dto.setShowCount(10);
        assertEquals(2, dto.parseToPage().getCurrentPage());
        assertEquals(10, dto.parseToPage().getShowCount());
        IdAndPageDto idAndPage = new IdAndPageDto();
        // An IdAndPageDto without a page gives null rather than a default Page.
        assertNull(idAndPage.getPage());
        idAndPage.setPage(dto);
        assertEquals(2, idAndPage.getPage().getCurrentPage());
        assertEquals(10, idAndPage.getPage().getShowCount());
    }

    @Test
    void errorCodes() {
        // Known codes map to their constant, here 107 to request_page_params; an unknown code
        // falls back to notKnow_error rather than null.
        assertEquals(Error.request_page_params, Error.getErrorCode(107));
        assertEquals(Error.notKnow_error, Error.getErrorCode(12345));
        assertEquals("服务异常,请与客服联系", Error.system_error.getViewMsg());
        assertEquals("用户未登陆", Error.user_not_login.getViewMsg());
    }

    @Test
    void mysqlTypesAcceptRefuseOrThrow() {
        assertFalse(MySQLJDBCTypeEnum.NONE.valueEnable(1));
        assertFalse(MySQLJDBCTypeEnum.INTEGER.valueEnable(null));
        assertTrue(MySQLJDBCTypeEnum.BIT.valueEnable(true));
        // BYTE accepts 200 given as a string and -5 given as a number, refuses a non-numeric
        // string with false, and throws for 300.
        assertTrue(MySQLJDBCTypeEnum.BYTE.valueEnable("200"));
        assertTrue(MySQLJDBCTypeEnum.BYTE.valueEnable(-5));
        assertFalse(MySQLJDBCTypeEnum.BYTE.valueEnable("abc"));
        assertThrows(TypeMismatchException.class, () -> MySQLJDBCTypeEnum.BYTE.valueEnable("300"));
        assertTrue(MySQLJDBCTypeEnum.INTEGER.valueEnable(Integer.MIN_VALUE));
        // LONG accepts a numeric string larger than Long.MAX_VALUE.
        assertTrue(MySQLJDBCTypeEnum.LONG.valueEnable("18446744073709551615"));
        assertTrue(MySQLJDBCTypeEnum.FLOAT.valueEnable(0));
        assertTrue(MySQLJDBCTypeEnum.DOUBLE.valueEnable("-1.5"));
        assertTrue(MySQLJDBCTypeEnum.DECIMAL.valueEnable("-12.5"));
        assertThrows(TypeMismatchException.class, () -> MySQLJDBCTypeEnum.DECIMAL.valueEnable("1e3"));
        assertTrue(MySQLJDBCTypeEnum.VARCHAR.valueEnable("abc"));
        // A 256-character string is refused with false, while a non-string value for TEXT throws.
        assertFalse(MySQLJDBCTypeEnum.VARCHAR.valueEnable(new String(new char[256])));
        assertThrows(TypeMismatchException.class, () -> MySQLJDBCTypeEnum.TEXT.valueEnable(1));
    }
}
