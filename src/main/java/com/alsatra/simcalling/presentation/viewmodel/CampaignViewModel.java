/*
 * Holds two LiveData streams, campaigns and campaign leads, each read through a getter while the
 * same object sits in a public MutableLiveData field. The load methods return nothing: each builds
 * a job object holding this view model, plus the campaign id for leads, and passes it to BuildersKt.launch
 * with ViewModelKt.getViewModelScope(this).
 */
package com.alsatra.simcalling.presentation.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.dashboard.ViewModelFetchCoroutine;

import dagger.hilt.android.lifecycle.HiltViewModel;

import app.ui.actions.UiActionCoroutine;

import javax.inject.Inject;

import app.data.remote.CampaignApiService;

import androidx.lifecycle.ViewModelKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

@HiltViewModel
public final class CampaignViewModel extends ViewModel {
    public final CampaignApiService campaignRepository;
    private final LiveData campaigns;
    public final MutableLiveData _campaignLeads;
    public final MutableLiveData _campaigns;
    private final LiveData campaignLeads;

    public final LiveData getCampaigns() {
        return this.campaigns;
    }

    public final LiveData getCampaignLeads() {
        return this.campaignLeads;
    }

    @Inject
    public CampaignViewModel(CampaignApiService campaignRepository) {
        super();
        this.campaignRepository = campaignRepository;
        MutableLiveData campaignsData = new MutableLiveData();
        this._campaigns = campaignsData;
        this.campaigns = campaignsData;
        MutableLiveData campaignLeadsData = new MutableLiveData();
        this._campaignLeads = campaignLeadsData;
        this.campaignLeads = campaignLeadsData;
    }

    public final void loadCampaigns() {
        // Selector 12 is what tells this job apart from the UiActionCoroutine that
        // SessionViewModel builds with 13.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UiActionCoroutine(this, null, 12));
    }

    public final void getCampaignLeads(long campaignId) {
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ViewModelFetchCoroutine(this, campaignId, null, 5));
    }
}
