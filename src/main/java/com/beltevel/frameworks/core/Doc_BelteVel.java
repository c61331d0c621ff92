/*
 * Keeps a list of weakly held controllers and pushes this document to each one through Update
 * whenever doUpdate runs, so registered controllers stay current without being kept alive by the
 * document. registerController sends one Update right away, then stores a weak reference.
 * hasController and getCtlObj both match by equals and drop cleared references while they scan.
 * Every access to the list locks on the list itself, and because that lock is reentrant,
 * registerController can call hasController while it holds it.
 */
package com.beltevel.frameworks.core;

import android.content.Context;

import com.beltevel.frameworks.utility.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 描述： doc 层的基础类，用来维护controller
 */
public class Doc_BelteVel {
	
	public static final String TAG = "Doc_BelteVel";
	public Context context = null;
	
	/**
	 * Weak references let a controller be collected without being unregistered; doUpdate skips
	 * cleared entries and the lookup methods remove them.
	 */
	private ArrayList<WeakReference<Ctl_BelteVel>> controllers = new ArrayList<WeakReference<Ctl_BelteVel>>();
	
	
	public Doc_BelteVel(Context context)
	{
		super();
		this.context = context;
	}
	
	public void showLog(String szMsg)
	{
		LogUtil.Log(TAG, szMsg);
	}
	
	public void doUpdate(Doc_BelteVel document)
	{
		synchronized (controllers) {
			for (WeakReference<Ctl_BelteVel> controller : controllers) {
				Ctl_BelteVel ctl = controller.get();
				if(ctl==null)
					continue;
				// Always passes this document, whatever argument doUpdate was given.
				ctl.Update(this);
			}
		}
	}
	
	/**
	 * 注册这个监听
	 * @param controller
	 * @return
	 */
	public boolean registerController(Ctl_BelteVel controller)
	{
		boolean isup=false;
		synchronized (controllers) {
			if(controller!=null && hasController(controller)==false)
			{
				// The new controller gets the current state before it is stored; null or already
				// registered controllers make the method return false.
				controller.Update(this);
				WeakReference<Ctl_BelteVel> newCtl = new WeakReference<Ctl_BelteVel>(controller);
				isup = controllers.add(newCtl);
			}
		}
		return isup;
	}
	
	/**
	 * 判断这个监听是否已经注册
	 * @param ctl
	 * @return
	 */
	private boolean hasController(Ctl_BelteVel ctl)
	{
		boolean find = false;
		synchronized (controllers) {
			for (int i = 0; i < controllers.size(); i++) {
				WeakReference<Ctl_BelteVel> wrCtl = controllers.get(i);
				
				if(wrCtl.get()!=null)
				{
					if(ctl.equals(wrCtl.get()))
					{
						find = true;
						return find;
					}
				}
				else
				{
					// Removing shifts later entries down one place, so i-- makes the loop check
					// the same index again; with a cleared entry at index 1 of 3, the old index 2
					// moves to 1 and is still checked.
					controllers.remove(wrCtl);
					i--;
				}
			}
		}
		return find;
	}
	
	/**
	 * 移除这个监听
	 * @param controller
	 * @return
	 */
	public boolean unRegisterController(Ctl_BelteVel controller)
	{
		boolean isok = false;
		if(controller!=null)
		{
			// The search and the removal take the lock separately, and getCtlObj also prunes
			// cleared entries while it searches.
			WeakReference<Ctl_BelteVel> findObj = getCtlObj(controller);
			if(findObj!=null)
			{
				LogUtil.Log(TAG, "unRegisterController ==> find OK and Remove");
				synchronized (controllers) {
					isok = controllers.remove(findObj);
				}
			}
		}
		return isok;
	}
	
	/**
	 * 获取这个controller对应的WeakReference
	 * @param controller
	 * @return
	 */
	private WeakReference<Ctl_BelteVel> getCtlObj(Ctl_BelteVel controller)
	{
		synchronized (controllers) {
			for (int i = 0; i < controllers.size(); i++) {
				WeakReference<Ctl_BelteVel> wrCtl = controllers.get(i);
				
				if(wrCtl.get()!=null)
				{
					if(controller.equals(wrCtl.get()))
					{
						return wrCtl;
					}
				}
				else
				{
					controllers.remove(wrCtl);
					i--;
				}
			}
		}
		
		return null;
	}
}
