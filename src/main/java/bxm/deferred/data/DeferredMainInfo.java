/*
 * Holds one deferred job's settings together with status fields in a mutable bean. Each getter
 * returns its field and each setter overwrites it, with no checks, defaults or derived values. The
 * fields bizDt, deferredStatusCd, nodeNo, modifyDttm and otherNodeMainStatusCd have the same names
 * and types as those in DeferredStatusInfo, so one object can hold both the setup and a status
 * snapshot. clone gives a field-by-field copy, and toString prints the fields as name=value pairs.
 */
package bxm.deferred.data;

public class DeferredMainInfo implements IDeferredMainInfo
{
	/**
	 * Until a setter runs, String fields hold null, int fields hold 0 and boolean fields hold
	 * false. The class never fills them itself, so a half-populated object reads those defaults.
	 */
	private String deferredId;
	private String domainId;
	private String trxCd;
	private String bxmAppId;
	private String svcNm;
	private String opNm;
	private boolean useYn;
	// 에러시 중단 여부
	private boolean errStopYn;
	//오류 Skip Flag
	private boolean errSkipYn;
	//노드 실행 여부
	private boolean nodeExecYn;
	//시작 유형
	private String startTypeCd;
	//서비스 처리 유형
	private String svcProcCd;
	private String deferredTranCd;
	/**
	 * Both intervals are stored as given and neither is checked for being positive, so 0 or a
	 * negative number reaches callers unchanged.
	 */
	private int execIntervalSec;
	private int delayIntervalSec;
	//수집대상건수
	private int fetchCnt;
	/**
	 * parllExecCnt, like fetchCnt above it, accepts any int, including 0 and negatives.
	 */
	private int parllExecCnt;
	private String targetTableNm;
	//일자별 테이블 여부
	private boolean dayTableYn;
	private String targetColumnNm;
	//대상기준일자컬럼명
	private String targetStdDtNm;
	private String tableReaderBeanNm;
	private boolean tableNumberingUseYn;
	private String tableNumberingBxmAppId;
	private String tableNumberingBeanNm;
	private String orgCd;
	/**
	 * This field is reached only through getErrRepocCnt and setErrRepocCnt, whose spelling differs
	 * from the field's, so a search for getErrReprocCnt finds nothing.
	 */
	private int errReprocCnt;
	private String reprocAbleErrCd;
	/**
	 * This status value sits among the settings, but toString prints it last, after modifyDttm.
	 */
	private String otherNodeMainStatusCd;
	
	/**
	 * These four fields, together with otherNodeMainStatusCd above, mirror DeferredStatusInfo
	 * field for field, so renaming one here leaves the two classes out of step.
	 */
	private String bizDt;
	private String deferredStatusCd;
	private int nodeNo;
	private String modifyDttm;

	@Override
	public String getDeferredId()
	{
		return deferredId;
	}

	@Override
	public void setDeferredId(String deferredId)
	{
		// Every setter in this class stores its argument as is, null included, and touches no
		// other field, so the order of setter calls never matters.
		this.deferredId = deferredId;
	}

	@Override
	public String getDomainId()
	{
		return domainId;
	}

	@Override
	public void setDomainId(String domainId)
	{
		this.domainId = domainId;
	}

	@Override
	public String getTrxCd()
	{
		return trxCd;
	}

	@Override
	public void setTrxCd(String trxCd)
	{
		this.trxCd = trxCd;
	}

	@Override
	public String getBxmAppId()
	{
	    return bxmAppId;
	}

	@Override
	public void setBxmAppId(String bxmAppId)
	{
	    this.bxmAppId = bxmAppId;
	}

	@Override
	public String getSvcNm()
	{
	    return svcNm;
	}

	@Override
	public void setSvcNm(String svcNm)
	{
	    this.svcNm = svcNm;
	}

	@Override
	public String getOpNm()
	{
	    return opNm;
	}

	@Override
	public void setOpNm(String opNm)
	{
	    this.opNm = opNm;
	}

	@Override
	public boolean isUseYn()
	{
		return useYn;
	}

	@Override
	public void setUseYn(boolean useYn)
	{
		this.useYn = useYn;
	}

	@Override
	public boolean isErrStopYn()
	{
		return errStopYn;
	}

	@Override
	public void setErrStopYn(boolean errStopYn)
	{
		this.errStopYn = errStopYn;
	}

	@Override
	public boolean isErrSkipYn()
	{
		return errSkipYn;
	}

	@Override
	public void setErrSkipYn(boolean errSkipYn)
	{
		this.errSkipYn = errSkipYn;
	}
	@Override
	public boolean isNodeExecYn()
	{
		return nodeExecYn;
	}

	@Override
	public void setNodeExecYn(boolean nodeExecYn)
	{
		this.nodeExecYn = nodeExecYn;
	}

	@Override
	public String getStartTypeCd()
	{
	    return startTypeCd;
	}

	@Override
	public void setStartTypeCd(String startTypeCd)
	{
	    this.startTypeCd = startTypeCd;
	}

	@Override
	public String getSvcProcCd()
	{
	    return svcProcCd;
	}

	@Override
	public void setSvcProcCd(String svcProcCd)
	{
	    this.svcProcCd = svcProcCd;
	}

	@Override
	public String getDeferredTranCd()
	{
	    return deferredTranCd;
	}

	@Override
	public void setDeferredTranCd(String deferredTranCd)
	{
	    this.deferredTranCd = deferredTranCd;
	}

	@Override
	public int getExecIntervalSec()
	{
		return execIntervalSec;
	}

	@Override
	public void setExecIntervalSec(int execIntervalSec)
	{
		this.execIntervalSec = execIntervalSec;
	}

	@Override
	public int getDelayIntervalSec()
	{
		return delayIntervalSec;
	}

	@Override
	public void setDelayIntervalSec(int delayIntervalSec)
	{
		this.delayIntervalSec = delayIntervalSec;
	}
	
	@Override
	public int getFetchCnt()
	{
	    return fetchCnt;
	}

	@Override
	public void setFetchCnt(int fetchCnt)
	{
	    // fetchCnt is kept as set; nothing in this class caps it or relates it to parllExecCnt.
	    this.fetchCnt = fetchCnt;
	}

	@Override
	public int getParllExecCnt()
	{
	    return parllExecCnt;
	}

	@Override
	public void setParllExecCnt(int parllExecCnt)
	{
	    this.parllExecCnt = parllExecCnt;
	}

	@Override
	public String getTargetTableNm()
	{
	    return targetTableNm;
	}

	@Override
	public void setTargetTableNm(String targetTableNm)
	{
	    this.targetTableNm = targetTableNm;
	}

	@Override
	public boolean isDayTableYn()
	{
	    return dayTableYn;
	}

	@Override
	public void setDayTableYn(boolean dayTableYn)
	{
	    // dayTableYn and targetTableNm are independent fields, and the class does not combine them
	    // into a table name.
	    this.dayTableYn = dayTableYn;
	}

	@Override
	public String getTargetColumnNm()
	{
	    return targetColumnNm;
	}

	@Override
	public void setTargetColumnNm(String targetColumnNm)
	{
	    this.targetColumnNm = targetColumnNm;
	}

	@Override
	public String getTargetStdDtNm()
	{
	    return targetStdDtNm;
	}

	@Override
	public void setTargetStdDtNm(String targetStdDtNm)
	{
	    this.targetStdDtNm = targetStdDtNm;
	}

	@Override
	public String getTableReaderBeanNm()
	{
	    return tableReaderBeanNm;
	}

	@Override
	public void setTableReaderBeanNm(String tableReaderBeanNm)
	{
	    this.tableReaderBeanNm = tableReaderBeanNm;
	}

	/**
	 * The tableNumbering accessors are interleaved: this getter is followed by the
	 * TableNumberingUseYn pair, and its own setter comes after that.
	 */
	@Override
	public String getTableNumberingBeanNm()
	{
	    return tableNumberingBeanNm;
	}

	@Override
	public boolean isTableNumberingUseYn()
    {
        return tableNumberingUseYn;
    }

    @Override
    public void setTableNumberingUseYn(boolean tableNumberingUseYn)
    {
        this.tableNumberingUseYn = tableNumberingUseYn;
    }

    @Override
	public void setTableNumberingBeanNm(String tableNumberingBeanNm)
	{
	    this.tableNumberingBeanNm = tableNumberingBeanNm;
	}
	
	@Override
	public String getTableNumberingBxmAppId()
	{
	    return tableNumberingBxmAppId;
	}

	@Override
	public void setTableNumberingBxmAppId(String tableNumberingBxmAppId)
	{
	    this.tableNumberingBxmAppId = tableNumberingBxmAppId;
	}

	@Override
	public String getOrgCd()
	{
		return orgCd;
	}

	@Override
	public void setOrgCd(String orgCd)
	{
		this.orgCd = orgCd;
	}
	
	@Override
	public int getErrRepocCnt()
	{
	    return errReprocCnt;
	}

	@Override
	public void setErrRepocCnt(int errReprocCnt)
	{
	    // Writes errReprocCnt, which toString labels errReprocCnt; a negative count is stored
	    // unchanged.
	    this.errReprocCnt = errReprocCnt;
	}

	@Override
	public String getBizDt()
	{
		return bizDt;
	}

	@Override
	public void setBizDt(String bizDt)
	{
		this.bizDt = bizDt;
	}

	@Override
	public String getDeferredStatusCd()
	{
		return deferredStatusCd;
	}

	@Override
	public void setDeferredStatusCd(String deferredStatusCd)
	{
		this.deferredStatusCd = deferredStatusCd;
	}

	@Override
	public String getModifyDttm()
	{
		return modifyDttm;
	}

	@Override
	public void setModifyDttm(String modifyDttm)
	{
		this.modifyDttm = modifyDttm;
	}

	@Override
	public int getNodeNo()
	{
		// nodeNo is an int with default 0, so reading this field cannot tell an unset node apart
		// from node 0.
		return nodeNo;
	}

	@Override
	public void setNodeNo(int nodeNo)
	{
		this.nodeNo = nodeNo;
	}

	@Override
	public IDeferredMainInfo clone() throws CloneNotSupportedException
	{
		// Object.clone copies each field into a new instance. Every field is a String or a
		// primitive, so later setter calls on the copy leave the original as it was. The call
		// throws CloneNotSupportedException if the runtime class is not Cloneable.
		IDeferredMainInfo returnValue = (IDeferredMainInfo) super.clone();
		return returnValue;
	}

	@Override
	public String toString()
	{
		// Fields print mostly in declaration order, with otherNodeMainStatusCd moved to the end.
		// Null Strings appear as null, so a fresh object begins "DeferredMainInfo
		// [deferredId=null, domainId=null" and later shows useYn=false and fetchCnt=0.
		StringBuilder builder = new StringBuilder();
		builder.append("DeferredMainInfo [deferredId=");
		builder.append(deferredId);
		builder.append(", domainId=");
		builder.append(domainId);
		builder.append(", trxCd=");
		builder.append(trxCd);
		builder.append(", bxmAppId=");
		builder.append(bxmAppId);
		builder.append(", svcNm=");
		builder.append(svcNm);
		builder.append(", opNm=");
		builder.append(opNm);
		builder.append(", useYn=");
		builder.append(useYn);
		builder.append(", errStopYn=");
		builder.append(errStopYn);
		builder.append(", errSkipYn=");
		builder.append(errSkipYn);
		builder.append(", nodeExecYn=");
		builder.append(nodeExecYn);
		builder.append(", startTypeCd=");
		builder.append(startTypeCd);
		builder.append(", svcProcCd=");
		builder.append(svcProcCd);
		builder.append(", deferredTranCd=");
		builder.append(deferredTranCd);
		builder.append(", execIntervalSec=");
		builder.append(execIntervalSec);
		builder.append(", delayIntervalSec=");
		builder.append(delayIntervalSec);
		builder.append(", fetchCnt=");
		builder.append(fetchCnt);
		builder.append(", parllExecCnt=");
		builder.append(parllExecCnt);
		builder.append(", targetTableNm=");
		builder.append(targetTableNm);
		builder.append(", dayTableYn=");
		builder.append(dayTableYn);
		builder.append(", targetColumnNm=");
		builder.append(targetColumnNm);
		builder.append(", targetStdDtNm=");
		builder.append(targetStdDtNm);
		builder.append(", tableReaderBeanNm=");
		builder.append(tableReaderBeanNm);
		builder.append(", tableNumberingUseYn=");
		builder.append(tableNumberingUseYn);
		builder.append(", tableNumberingBxmAppId=");
		builder.append(tableNumberingBxmAppId);
		builder.append(", tableNumberingBeanNm=");
		builder.append(tableNumberingBeanNm);
		builder.append(", orgCd=");
		builder.append(orgCd);
		builder.append(", errReprocCnt=");
		builder.append(errReprocCnt);
		builder.append(", bizDt=");
		builder.append(bizDt);
		builder.append(", deferredStatusCd=");
		builder.append(deferredStatusCd);
		builder.append(", nodeNo=");
		builder.append(nodeNo);
		builder.append(", modifyDttm=");
		builder.append(modifyDttm);
		builder.append(", otherNodeMainStatusCd=");
		builder.append(otherNodeMainStatusCd);
		builder.append("]");
		return builder.toString();
	}

	@Override
	public String getOtherNodeMainStatusCd()
	{
		// otherNodeMainStatusCd is returned as last set; nothing here derives it from nodeNo or
		// deferredStatusCd.
		return otherNodeMainStatusCd;
	}

	@Override
	public void setOtherNodeMainStatusCd(String otherNodeMainStatusCd)
	{
		this.otherNodeMainStatusCd = otherNodeMainStatusCd;
	}

	@Override
	public String getReprocAbleErrCd() {
		return reprocAbleErrCd;
	}

	@Override
	public void setReprocAbleErrCd(String reprocAbleErrCd) {
		this.reprocAbleErrCd = reprocAbleErrCd;
	}

}
