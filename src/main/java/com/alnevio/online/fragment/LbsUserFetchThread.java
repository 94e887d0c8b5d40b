/*
 * Fetches one page of nearby users in the background for the fragment's current location, search
 * type, gender filter and page size. Users whose ids are already in loadedUserIds are removed and
 * new ids are recorded, so a user is listed once across pages. Results go to onListLoaded when
 * none remain and to onPageLoaded otherwise.
 */
package com.alnevio.online.fragment;

import com.alnevio.online.domain.ApiResult;
import com.alnevio.online.domain.LBSUserInfo;
import com.alnevio.online.util.ServerApi;

import java.util.ArrayList;
import java.util.Iterator;

class LbsUserFetchThread extends Thread {

	public void run() {
		// With no location, the page is reported as a null list with size 0.
		if (owner.location == null) {
			owner.onListLoaded(null, page, 0);
		} else {
			ApiResult result = ServerApi.getNearbyUsers(page, owner.searchType, owner.genderFilter, owner.location.getLongitude(),
					owner.location.getLatitude(), owner.pageSize);
			// Result code 0 counts as failure and is reported like a missing location.
			if (result.getCode() == 0) {
				owner.onListLoaded(null, page, 0);
			} else {
				@SuppressWarnings("unchecked")
				ArrayList lbsUserInfos = (ArrayList) result.getData();
				// count is taken before repeats are removed, so a page of 10 with 3 repeats still
				// reports 10.
				int count = lbsUserInfos.size();
				@SuppressWarnings("unchecked")
				Iterator it = lbsUserInfos.iterator();
				// drop users that were already loaded
				do {
					if (!it.hasNext())
						break;
					LBSUserInfo u = (LBSUserInfo) it.next();
					long userId = u.getUserId();
					if (owner.loadedUserIds.contains(userId))
						it.remove();
					else
						owner.loadedUserIds.add(Long.valueOf(userId));
				} while (true);
				if (lbsUserInfos.isEmpty())
					owner.onListLoaded(lbsUserInfos, page, count);
				else
					owner.onPageLoaded(lbsUserInfos, page, count);
			}
		}
	}

	LbsUserFetchThread(LBSFragment arg, int page) {
		owner = arg;
		this.page = page;
		// The constructor registers the thread with the fragment through threadInQueue but does
		// not start it.
		arg.threadInQueue(this);
	}

	int page;
	final LBSFragment owner;
}
