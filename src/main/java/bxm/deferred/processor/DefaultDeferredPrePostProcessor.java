/*
 * Supplies the default hooks around one deferred service call. It builds the DeferredExecIO input
 * from the main and exec info, calls the configured service operation by reflection, and
 * afterwards records completion or error. Error handling always writes an error log row through
 * the DB processor. Both completion and error handling also update DEFERRED_INPUT processing
 * codes, but only when isInputTable finds no target table and no table reader bean.
 */
package bxm.deferred.processor;

import bxm.app.Application;
import bxm.common.util.StringUtils;
import bxm.container.LApplicationContext;
import bxm.container.ServiceTraceContextImpl;
import bxm.deferred.container.DeferredContainer;
import bxm.deferred.data.DeferredErrorLogInfo;
import bxm.deferred.data.IDeferredExecInfo;
import bxm.deferred.data.IDeferredMainInfo;
import bxm.deferred.data.io.DeferredExecIO;
import bxm.deferred.sys.utils.DeferredConstants;
import bxm.deferred.sys.utils.DeferredUtils;
import bxm.deferred.sys.utils.InputProcCd;
import bxm.instance.NestedCheckedException;
import bxm.instance.NestedRuntimeException;
import bxm.omm.root.IOmmObject;
import bxm.request.ContextHeader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * <PRE>
 * 1. ClassName	: DefaultDeferredPrePostProcessor.java
 * 2. FileName	: DefaultDeferredPrePostProcessor.java
 * 3. Package	: bxm.deferred.processor
 * 4. Comment	: 연기서비스 입력 생성, 서비스 호출, 정상/오류 후처리 기본 구현
 * </PRE>
 */
public class DefaultDeferredPrePostProcessor implements IDeferredPrePostProcessor {

	/**
	 * 연기서비스 입력(DeferredExecIO) 생성 (deferredSeq가 null이면 범위 전체)
	 */
	@Override
	public IOmmObject deferredPreProcessor(ContextHeader contextHeader, Application application, ServiceTraceContextImpl traceContext,
			IDeferredMainInfo deferredMainInfo, IDeferredExecInfo deferredExecInfo, Long deferredSeq) {
		// A new input object is built on each call. The range and processing fields come from the
		// exec info; the domain, id and target table and column come from the main info.
		DeferredExecIO deferredExecIO = new DeferredExecIO();
		deferredExecIO.setDomainId(deferredMainInfo.getDomainId());
		deferredExecIO.setDeferredId(deferredMainInfo.getDeferredId());
		deferredExecIO.setBizDt(deferredExecInfo.getBizDt());
		deferredExecIO.setNodeNo(deferredExecInfo.getNodeNo());
		deferredExecIO.setDeferredProcCd(deferredExecInfo.getDeferredProcCd());
		deferredExecIO.setParllProcSeq(deferredExecInfo.getParllProcSeq());
		deferredExecIO.setTargetTableNm(deferredMainInfo.getTargetTableNm());
		deferredExecIO.setTargetColumnNm(deferredMainInfo.getTargetColumnNm());
		deferredExecIO.setStartSeq(deferredExecInfo.getStartSeq());
		deferredExecIO.setEndSeq(deferredExecInfo.getEndSeq());
		deferredExecIO.setProcSeq(deferredSeq);
		return deferredExecIO;
	}

	/**
	 * 현재 응용의 서비스 빈(svcNm)에서 입력을 받는 오퍼레이션(opNm) 호출
	 */
	@Override
	public void executeDeferredService(ContextHeader contextHeader, ServiceTraceContextImpl traceContext, IDeferredMainInfo deferredMainInfo,
			IOmmObject ommObject) throws NestedRuntimeException, NestedCheckedException {
		// The service bean is looked up by svcNm from LApplicationContext.
		Object service = LApplicationContext.getBean(deferredMainInfo.getSvcNm());
		// getMethods covers public methods, including inherited ones. Its order is not specified
		// by the JDK, so if several overloads match, which one runs is not fixed.
		for (Method method : service.getClass().getMethods()) {
			// A method matches when it has the same name, exactly one parameter, and a parameter
			// type that the input's class can be assigned to. A parameter declared as IOmmObject
			// therefore accepts a DeferredExecIO.
			if (method.getName().equals(deferredMainInfo.getOpNm()) && method.getParameterTypes().length == 1
					&& method.getParameterTypes()[0].isAssignableFrom(ommObject.getClass())) {
				try {
					method.invoke(service, ommObject);
					return;
				} catch (Exception e) {
					// InvocationTargetException is unwrapped so the service's own exception
					// becomes the cause. Other reflection failures are wrapped as they are.
					Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
					throw new NestedRuntimeException(cause.getMessage(), cause);
				}
			}
		}
		// Reached only when no public method matches. It throws IllegalStateException rather than
		// NestedRuntimeException.
		throw new IllegalStateException("Operation not found. [" + deferredMainInfo.getSvcNm() + "." + deferredMainInfo.getOpNm() + "]");
	}

	/**
	 * 오류 순번(errSeq)의 오류로그 저장, 입력 테이블이면 입력정보를 오류로 변경
	 */
	@Override
	public void deferredErrorPostProcessor(ContextHeader contextHeader, IDeferredMainInfo deferredMainInfo, IDeferredExecInfo deferredExecInfo,
			Exception e, long procSeq) {
		// The error code and message are also stored on the exec info, so later steps using the
		// same object see them.
		Map<String, String> errorMessage = DeferredUtils.getErrorMessage(e);
		deferredExecInfo.setErrCd(errorMessage.get(DeferredUtils.KEY_ERR_CODE));
		deferredExecInfo.setErrMsgCtt(errorMessage.get(DeferredUtils.KEY_ERR_MESSAGE));
		DeferredErrorLogInfo deferredErrorLogInfo = new DeferredErrorLogInfo();
		deferredErrorLogInfo.setDeferredId(deferredExecInfo.getDeferredId());
		deferredErrorLogInfo.setDomainId(deferredMainInfo.getDomainId());
		deferredErrorLogInfo.setNodeNo(deferredExecInfo.getNodeNo());
		deferredErrorLogInfo.setBizDt(deferredExecInfo.getBizDt());
		deferredErrorLogInfo.setErrSeq(deferredExecInfo.getErrSeq());
		deferredErrorLogInfo.setErrGuid(DeferredUtils.getGuid(contextHeader));
		// Re-error when this execution was itself an error re-run; otherwise incomplete.
		deferredErrorLogInfo.setErrProcStatusCd(deferredExecInfo.isErrExec() ? DeferredConstants.ERROR_PROC_STATUS_RE_ERROR : DeferredConstants.ERROR_PROC_STATUS_INCOMPLETE);
		// 건별 처리에서 오류 순번을 건너뛰었으면 그 순번만, 아니면 오류 순번부터 범위 끝까지 재처리
		deferredErrorLogInfo.setErrProcTypeCd(DeferredConstants.SVC_PROC_ONE.equals(deferredMainInfo.getSvcProcCd()) && deferredMainInfo.isErrSkipYn()
				&& !deferredMainInfo.isErrStopYn() ? DeferredConstants.ERROR_PROC_TYPE_ONLY_ERROR_SEQ : DeferredConstants.ERROR_PROC_TYPE_FROM_ERROR_SEQ);
		deferredErrorLogInfo.setStartSeq(deferredExecInfo.getStartSeq());
		deferredErrorLogInfo.setEndSeq(deferredExecInfo.getEndSeq());
		deferredErrorLogInfo.setErrRegDttm(DeferredUtils.getCurrentSystemTime());
		// The end time is set equal to the registration time.
		deferredErrorLogInfo.setProcEndDttm(deferredErrorLogInfo.getErrRegDttm());
		deferredErrorLogInfo.setErrCd(deferredExecInfo.getErrCd());
		deferredErrorLogInfo.setErrMsgCtnt(deferredExecInfo.getErrMsgCtt());
		DeferredContainer.getDeferredDBProcessor().saveOrModifyDeferredErrLog(deferredMainInfo, deferredErrorLogInfo);
		// Only the row at errSeq is marked as an error, even when the exec covered a wider range.
		if (isInputTable(deferredMainInfo))
			DeferredContainer.getDeferredDBProcessor().modityDeferredInputProcError(deferredExecInfo.getDeferredId(), deferredExecInfo.getErrSeq(),
					deferredExecInfo.getBizDt(), false);
	}

	/**
	 * 입력 테이블이면 처리한 입력정보를 완료로 변경
	 */
	@Override
	public void deferredPostProcessor(ContextHeader contextHeader, IDeferredMainInfo deferredMainInfo, IDeferredExecInfo deferredExecInfo) {
		if (!isInputTable(deferredMainInfo))
			return;
		// In one-at-a-time mode only the current sequence is marked complete. Otherwise the whole
		// startSeq to endSeq range is marked at once, so a range of 1 to 10 marks all ten rows.
		if (DeferredConstants.SVC_PROC_ONE.equals(deferredMainInfo.getSvcProcCd()))
			DeferredContainer.getDeferredDBProcessor().modityDeferredInputProcCmpl(deferredExecInfo.getDeferredId(), deferredExecInfo.getCurrSeq(),
					deferredExecInfo.getBizDt(), false);
		else
			DeferredContainer.getDeferredDBProcessor().modifyDeferredInputProcCdAll(deferredExecInfo.getDeferredId(), deferredExecInfo.getStartSeq(),
					deferredExecInfo.getEndSeq(), deferredExecInfo.getBizDt(), InputProcCd.INPUT_PROC_CD_CMPL, false);
	}

	/**
	 * 입력 테이블(DEFERRED_INPUT)에서 범위를 읽는 메인인지 여부
	 */
	private static boolean isInputTable(IDeferredMainInfo deferredMainInfo) {
		// The target table name must be empty and the table reader bean name must have no text for
		// the input table to be used.
		return StringUtils.isEmpty(deferredMainInfo.getTargetTableNm()) && !StringUtils.hasText(deferredMainInfo.getTableReaderBeanNm());
	}
}
