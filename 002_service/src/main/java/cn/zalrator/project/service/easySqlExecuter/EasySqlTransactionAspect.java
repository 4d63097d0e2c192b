/*
 * Around advice that opens a transaction with the default definition before an @EasySqlTransaction
 * method runs, rolls it back on any Throwable, checked or not, and rethrows it, and commits only
 * after a normal return.
 */
package cn.zalrator.project.service.easySqlExecuter;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.DefaultTransactionDefinition;

/**
 * Runs a method marked @EasySqlTransaction in one transaction; when it throws, none of its writes
 * stay.
 */
@Aspect
@Component
public class EasySqlTransactionAspect {

    @Autowired
    private PlatformTransactionManager transactionManager;

    @Around("@annotation(cn.zalrator.project.service.easySqlExecuter.annotation.EasySqlTransaction)")
    public Object around(ProceedingJoinPoint point) throws Throwable {
        TransactionStatus status = transactionManager.getTransaction(new DefaultTransactionDefinition());
        Object result;
        try {
            result = point.proceed();
        } catch (Throwable e) {
            transactionManager.rollback(status);
            throw e;
        }
        // The commit sits outside the try, so a failing commit is not followed by a rollback of
        // the same status.
        transactionManager.commit(status);
        return result;
    }
}
