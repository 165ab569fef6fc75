/*
 * Holds a per-node status snapshot for a deferredId and bizDt: lastSeq, the two long counters
 * incmplNumberingCnt and incmplDataCnt, and a modify timestamp. Each accessor reads or replaces
 * one field. The counters are not incremented or checked here, so callers compute them and set
 * them whole. clone copies the fields, and toString prints all seven.
 */
package bxm.deferred.data;

public class DeferredWorkStatusInfo implements IDeferredWorkStatusInfo
{
	private String deferredId;
	private String bizDt;
	private int nodeNo;
	private long lastSeq;
	/**
	 * Both counters are long and start at 0; a negative value passed to a setter is kept
	 * unchanged.
	 */
	private long incmplNumberingCnt;
	private long incmplDataCnt;
	private String modifyDttm;

	@Override
	public String getDeferredId()
	{
		return deferredId;
	}

	@Override
	public void setDeferredId(String deferredId)
	{
		this.deferredId = deferredId;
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
	public int getNodeNo()
	{
		return nodeNo;
	}

	@Override
	public void setNodeNo(int nodeNo)
	{
		this.nodeNo = nodeNo;
	}

	@Override
	public long getLastSeq()
	{
		return lastSeq;
	}

	@Override
	public void setLastSeq(long lastSeq)
	{
		this.lastSeq = lastSeq;
	}

	@Override
	public long getIncmplNumberingCnt()
	{
		return incmplNumberingCnt;
	}

	@Override
	public void setIncmplNumberingCnt(long incmplNumberingCnt)
	{
		this.incmplNumberingCnt = incmplNumberingCnt;
	}

	@Override
	public long getIncmplDataCnt()
	{
		return incmplDataCnt;
	}

	@Override
	public void setIncmplDataCnt(long incmplDataCnt)
	{
		this.incmplDataCnt = incmplDataCnt;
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
	public IDeferredWorkStatusInfo clone() throws CloneNotSupportedException
	{
		// Object.clone copies the three long fields by value and shares the immutable Strings, so
		// the copy can be changed freely.
		IDeferredWorkStatusInfo returnValue = (IDeferredWorkStatusInfo) super.clone();
		return returnValue;
	}

	@Override
	public String toString()
	{
		// For an unset object the output begins "DeferredWorkInfo [deferredId=null, bizDt=null,
		// nodeNo=0, lastSeq=0, incmplNumberingCnt=0".
		StringBuilder builder = new StringBuilder();
		builder.append("DeferredWorkInfo [deferredId=");
		builder.append(deferredId);
		builder.append(", bizDt=");
		builder.append(bizDt);
		builder.append(", nodeNo=");
		builder.append(nodeNo);
		builder.append(", lastSeq=");
		builder.append(lastSeq);
		builder.append(", incmplNumberingCnt=");
		builder.append(incmplNumberingCnt);
		builder.append(", incmplDataCnt=");
		builder.append(incmplDataCnt);
		builder.append(", modifyDttm=");
		builder.append(modifyDttm);
		builder.append("]");
		return builder.toString();
	}

}
