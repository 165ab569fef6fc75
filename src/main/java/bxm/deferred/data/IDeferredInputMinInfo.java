/*
 * Declares four accessor pairs, deferredId, guid, linkSeq and logSeq, with the same names and
 * types as in IDeferredInputInfo. The two interfaces are not related by extends, so neither type
 * can stand in for the other.
 */
package bxm.deferred.data;

public interface IDeferredInputMinInfo
{
	// /////////////////////////////////////////////////////////////////////////////////////////////
	// Getters/Setters
	// /////////////////////////////////////////////////////////////////////////////////////////////

	/** 업무구분코드 */
	public String getDeferredId();

	/** 업무구분코드 */
	public void setDeferredId(String deferredId);

	/** GUID */
	public String getGuid();

	/** GUID */
	public void setGuid(String guid);

	/** 링크순번 */
	public int getLinkSeq();

	/** 링크순번 */
	public void setLinkSeq(int linkSeq);
	
	/** 로그순번 */
	public long getLogSeq();

	/** 로그순번 */
	public void setLogSeq(long logSeq);
}
